/*
 * Tests the crossbreeding dialog against a zoo holding 10000 coins. Parents are picked through the
 * picker dialog and a crossbreed job is started. A running egg is sped up for stars and then
 * placed as a cage. A locked slot is bought. Confirmations go through the latest Robolectric
 * AlertDialog, and a DialogZoo frame follows so queued GL and looper work lands before assertions.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CountdownTimer;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.render.ItemDragger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The crossbreeding dialog: parents from its picker, crossbreed, speed up, place, unlock a slot. */
@RunWith(RobolectricTestRunner.class)
public class CrossbreedingDialogTest {
    private DialogZoo zoo;
    private PlayerState player;
    private AnimalType lion;
    private AnimalType tiger;
    /**
     * The three types are fetched once per test and compared by identity or equality with what the
     * slots and grid later report.
     */
    private AnimalType liger;

    @Before
    public void setUp() {
        // 10000 coins covers both the liger job and a slot unlock; coin assertions subtract from
        // this figure.
        zoo = DialogZoo.open(10000);
        player = zoo.getPlayer();
        AnimalTypeFactory animals = AnimalTypeFactory.getInstance();
        lion = animals.getAnimalType("Lion", false);
        tiger = animals.getAnimalType("Tiger", false);
        liger = animals.getAnimalType("Liger", false);
    }

    @After
    public void tearDown() {
        zoo.close();
    }

    /**
     * Completes every achievement whose unlocked items include the lion and re-registers it with
     * the manager. Then it puts a lion cage and a tiger cage on the grid, so both parents exist in
     * the zoo.
     */
    private void ownParents() {
        // The lion is unlocked by the achievement that rewards it.
        for (Achievement2 a : zoo.getAchievements().getAllProgress()) {
            if (a.getUnlockedItems().contains(lion)) {
                a.setComplete(true);
                zoo.getAchievements().addOne(a);
            }
        }
        zoo.getGameGrid().addObject(new AnimalCage(lion, new GridPoint(2, 2)));
        zoo.getGameGrid().addObject(new AnimalCage(tiger, new GridPoint(6, 2)));
    }

    /**
     * The nulls and the slot index go straight to the constructor; the slot index picks which
     * crossbreeding slot the dialog works on.
     */
    private CrossbreedingDialog open(int slot) {
        CrossbreedingDialog dialog = new CrossbreedingDialog(zoo, player, zoo.getCurrencySale(),
                null, zoo.getZooView(), slot, null);
        dialog.show();
        return dialog;
    }

    /**
     * Only the most recently created AlertDialog is answered, so it must be called right after the
     * tap that raised the prompt.
     */
    private static void yes() {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The frame lets work queued by the confirm run before the caller asserts.
        DialogZoo.frame();
    }

    /** Taps a selection box and picks the named animal in the list it opens. */
    private static void pick(CrossbreedingDialog dialog, int box, String name) {
        dialog.findViewById(box).performClick();
        DialogZoo.frame();
        // The picker is found as the latest dialog, so nothing else may open between the tap and
        // this line.
        GameListScreen picker = (GameListScreen) ShadowDialog.getLatestDialog();
        ListView list = (ListView) picker.findViewById(R.id.purchasable_list_view);
        for (int i = 0; i < list.getCount(); i++) {
            if (((AnimalType) list.getItemAtPosition(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
                // Picking a row must close the picker, or the next pick would find the wrong
                // dialog.
                assertFalse(picker.isShowing());
                return;
            }
        }
        // Reached only when no row carries the name, which fails the test.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void twoOwnedParentsPickedInTheListStartACrossbreedingJob() {
        ownParents();
        CrossbreedingDialog dialog = open(0);
        pick(dialog, R.id.left_animal_selection_box, "Lion");
        pick(dialog, R.id.right_animal_selection_box, "Tiger");
        View crossbreed = dialog.findViewById(R.id.tap_to_crossbreed);
        // The crossbreed button is visible once both selection boxes hold a parent.
        assertEquals(View.VISIBLE, crossbreed.getVisibility());

        crossbreed.performClick();
        yes();
        BreedingSlot slot = player.getCrossbreedingSlots().getSlot(0);
        assertTrue(slot.isJobRunning());
        assertEquals(liger, slot.getJob().getAnimal());
        // The job costs the liger's sell price: with 10000 coins and a price of p, 10000 - p
        // remains.
        assertEquals(10000 - liger.getSellPrice().getAmount(), player.getCoins());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.crossbreeding_egg).getVisibility());
    }

    @Test
    public void speedUpFinishesTheEggAndPlaceInZooFreesTheSlot() {
        ownParents();
        player.setStars(100);
        BreedingSlot slot = player.getCrossbreedingSlots().getSlot(0);
        // A job is attached straight to slot 0 so the dialog opens on a running egg without going
        // through a crossbreed.
        slot.attachJob(new CountdownTimer(liger));
        CrossbreedingDialog dialog = open(0);

        dialog.findViewById(R.id.crossbreeding_egg).performClick();
        yes();
        DialogZoo.frame();
        assertTrue(slot.isJobDone());
        // Only a drop in stars is checked, not the exact speed-up cost.
        assertTrue(player.getStars() < 100);
        View place = dialog.findViewById(R.id.crossbreed_place_in_zoo);
        assertEquals(View.VISIBLE, place.getVisibility());

        // The liger gets a cage of its own, placed on the map like a bought one.
        long xp = player.getExperience();
        place.performClick();
        yes();
        DialogZoo.frame();
        assertFalse(dialog.isShowing());
        ((ItemDragger) zoo.getTouchLayer().getActiveState()).onDrop();
        assertNotNull(zoo.getGameGrid().findCage(liger));
        assertFalse(slot.hasJob());
        // Placing the liger adds exactly its own experience to the player's total.
        assertEquals(xp + liger.getExperience(), player.getExperience());
    }

    @Test
    public void lockedSlotUnlocksForItsPrice() {
        // The last slot of a new player's list is the locked one, as the next line asserts.
        int last = player.getCrossbreedingSlots().getSlots().size() - 1;
        BreedingSlot slot = player.getCrossbreedingSlots().getSlot(last);
        assertTrue(slot.isLocked());
        // The next-slot price is read before the unlock, so the assertion compares against the
        // price actually charged.
        long price = player.getCrossbreedingSlots().getNextSlotCost().getAmount();
        CrossbreedingDialog dialog = open(last);

        dialog.findViewById(R.id.crossbreeding_lock).performClick();
        yes();
        assertFalse(slot.isLocked());
        assertEquals(10000 - price, player.getCoins());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.crossbreeding_lock).getVisibility());
        // Unlocking appends a further slot after the one bought.
        assertNotNull(player.getCrossbreedingSlots().getSlot(last + 1));
    }
}
