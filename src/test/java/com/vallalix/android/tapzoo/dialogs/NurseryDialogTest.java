/*
 * Tests the nursery dialog around a gorilla cage at (2, 8). The database singleton is cleared
 * first so slot state starts fresh. Tests unlock the first slot, breed through the zoo picker,
 * then hatch by moving the clock or by an instant finish for stars, or buy the locked slot. The
 * harvest callback counts completed hatches, and tearDown restores the clock offset.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The nursery: breeding from the picker, hatching, instant finish and unlocking a slot. */
@RunWith(RobolectricTestRunner.class)
public class NurseryDialogTest {
    private DialogZoo zoo;
    private AnimalType gorilla;
    private AnimalCage cage;
    /**
     * Counts calls to the nursery's callback, which the hatch test expects to run once.
     */
    private final int[] harvested = new int[1];
    private NurseryDialog nursery;

    @Before
    public void setUp() {
        // Drops the cached database helper so slot and lock state from an earlier test is not
        // reused.
        TapZooDatabaseHelper.clearInstance();
        zoo = DialogZoo.open(1000);
        gorilla = AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false);
        // The hatch assertions expect this cage's count to go from the given 2 to 3.
        cage = new AnimalCage(gorilla, new GridPoint(2, 8), 2);
        zoo.getGameGrid().addObject(cage);
    }

    private void openNursery() {
        nursery = new NurseryDialog(zoo, () -> harvested[0]++);
        nursery.show();
    }

    @After
    public void tearDown() {
        // The clock offset is shared state, so it is reset for later tests.
        Clock.getInstance().setAdvanceBy(0);
        zoo.close();
    }

    private View nest(int index) {
        // Each nest is the first child of a FrameLayout on the first shelf, so index 0 is the
        // first nest.
        LinearLayout shelf = (LinearLayout) nursery.findViewById(R.id.nursery_shelf1);
        return ((FrameLayout) shelf.getChildAt(index)).getChildAt(0);
    }

    private BreedingSlot slot(int index) {
        return zoo.getPlayer().getBreedingSlots().getSlot(index);
    }

    /** Answers yes to the prompt on show. */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // Work posted by the confirm runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the empty nest and picks the gorilla in the picker that opens; returns the picker. */
    private ZooPickerDialog pickGorilla() {
        // A new zoo's only nest is locked; this one is opened as if bought.
        slot(0).unlock();
        openNursery();
        nest(0).performClick();
        ZooPickerDialog picker = (ZooPickerDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) picker.findViewById(R.id.purchasable_list_view);
        // The gorilla is the first row because the grid holds only a gorilla cage.
        assertEquals(gorilla, list.getItemAtPosition(0));
        // The row view is built through the adapter, because the list is never laid out here.
        View row = list.getAdapter().getView(0, null, list);
        // The row's harvest line matches what a gorilla pen pays (20 coins and 2 xp in the data).
        String harvest = ((TextView) row.findViewById(R.id.periodic_harvest)).getText().toString();
        assertTrue(harvest, harvest.startsWith("Collect 20 coins and 2 xp"));
        // The built row is passed as the clicked view with position and id 0.
        list.performItemClick(row, 0, 0);
        return picker;
    }

    private void breedGorilla() {
        assertFalse(pickGorilla().isShowing());
    }

    @Test
    public void breedingStartsAnEggThatHatchesIntoTheCage() {
        breedGorilla();
        assertEquals(gorilla, slot(0).getJob().getAnimal());
        assertTrue(slot(0).isJobRunning());
        assertEquals(1000 - gorilla.getBreedingCost().getAmount(), zoo.getPlayer().getCoins());

        // Advances the clock past the gorilla's feeding time by one second, so the running job is
        // over and tapping the nest hatches it.
        Clock.getInstance().setAdvanceBy(gorilla.getFeedingTimeMillis() + 1000);
        nest(0).performClick();
        assertEquals(3, cage.getAnimalCount());
        assertNull(slot(0).getJob());
        assertEquals(gorilla.getExperience(), zoo.getPlayer().getExperience());
        // One hatch runs the callback once and closes the nursery.
        assertEquals(1, harvested[0]);
        assertFalse(nursery.isShowing());
    }

    @Test
    public void instantFinishPaysForTheTimeLeftAndHatches() {
        zoo.getPlayer().setStars(5);
        breedGorilla();
        nest(0).performClick();
        // Expediting a just-started job costs the gorilla's full expedite price: with 5 stars and
        // cost e, 5 - e remain.
        yes();

        assertEquals(5 - gorilla.getExpediteBreedCost().getAmount(), zoo.getPlayer().getStars());
        assertEquals(3, cage.getAnimalCount());
        assertNull(slot(0).getJob());
    }

    @Test
    public void aLockedSlotIsUnlockedForItsPrice() {
        zoo.getPlayer().setCoins(10000);
        openNursery();
        assertTrue(slot(0).isLocked());
        // Read before buying, so the assertion uses the price actually charged.
        long price = zoo.getPlayer().getBreedingSlots().getNextSlotCost().getAmount();
        nest(0).performClick();
        yes();

        assertFalse(slot(0).isLocked());
        assertEquals(10000 - price, zoo.getPlayer().getCoins());
        // A new locked slot follows, and the nest now shows as empty: tapping it opens the picker.
        assertTrue(slot(1).isLocked());
        nest(0).performClick();
        // The nest's second tap now opens the picker instead of a purchase prompt.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZooPickerDialog);
    }

    @Test
    public void breedingWithoutTheCoinsOffersMoreInstead() {
        // 10 coins is too little for the gorilla's breeding cost here.
        zoo.getPlayer().setCoins(10);
        ZooPickerDialog picker = pickGorilla();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed purchase leaves the picker open and charges nothing; an alert is shown over
        // it.
        assertTrue(picker.isShowing());
        assertFalse(slot(0).hasJob());
        assertEquals(10, zoo.getPlayer().getCoins());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
