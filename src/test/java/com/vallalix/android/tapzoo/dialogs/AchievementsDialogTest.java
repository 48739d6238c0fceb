/*
 * Exercises AchievementsDialog on a DialogZoo opened with 1000 coins and raised to level 5. The
 * dialog fills its list in the background, so loaded() pumps the main looper until an adapter
 * appears or replaces the previous one, and rowOf finds a row by achievement id. The tests claim
 * an earned achievement, follow an open goal through the details dialog into the shop, and move
 * game time forward through Clock's advance offset so timed achievements fire. The offset is
 * shared state, so tearDown sets it back to zero.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BoatType;
import com.vallalix.android.tapzoo.model.BoatTypeRegistry;
import com.vallalix.android.tapzoo.model.Clock;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The achievements list: claim one that is earned, or go to where an open goal is done. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsDialogTest {
    private DialogZoo zoo;
    /**
     * Replaced in the boat test, where the dialog is reopened after time has passed.
     */
    private AchievementsDialog dialog;

    @Before
    public void setUp() {
        zoo = DialogZoo.open(1000);
        // Level 5: the tutorial counts as done and "rising_star" (reach level 5) is earned.
        zoo.getPlayer().setExperience(200);
        dialog = new AchievementsDialog(zoo, zoo.getAchievements());
        dialog.show();
    }

    @After
    public void tearDown() {
        zoo.close();
        Clock.getInstance().setAdvanceBy(0L);
    }

    /** Waits for the list the dialog loads in the background. */
    private static ListView loaded(android.app.Dialog d, ListAdapter old) throws Exception {
        ListView list = (ListView) d.findViewById(R.id.achievements_list);
        // Polls up to 300 times with a 5 ms sleep each, about 1.5 s. Passing the old adapter lets
        // a caller wait for a reload of the same ListView after the toggle. On timeout the loop
        // returns the list as it stands.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter() == old); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static int rowOf(ListView list, String id) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((Achievement2) list.getItemAtPosition(i)).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError(id + " not listed");
    }

    @Test
    public void earnedAchievementIsClaimedFromTheList() throws Exception {
        ListView active = loaded(dialog, null);
        // The toggle switches the dialog to the earned achievements, whose list replaces the
        // adapter just loaded.
        dialog.findViewById(R.id.toggle_achievements).performClick();
        ListView earned = loaded(dialog, active.getAdapter());
        int row = rowOf(earned, "rising_star");
        Achievement2 risingStar = (Achievement2) earned.getItemAtPosition(row);

        earned.performItemClick(null, row, row);
        // The achievement was taken from the list before the click, so it can still be checked
        // after the dialog has closed.
        assertTrue(risingStar.isComplete());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void takeMeThereOpensTheShopAndAPurchaseClosesTheAchievements() throws Exception {
        ListView list = loaded(dialog, null);
        int row = rowOf(list, "first_gorilla");
        list.performItemClick(null, row, row);
        AchievementDetailsDialog details = (AchievementDetailsDialog) ShadowDialog.getLatestDialog();
        ListView goals = (ListView) details.findViewById(R.id.achievements_list);
        // The first goal row of first_gorilla opens AnimalPurchaseDialog, which is then read back
        // as the latest dialog.
        goals.performItemClick(null, 0, 0);

        AnimalPurchaseDialog shop = (AnimalPurchaseDialog) ShadowDialog.getLatestDialog();
        ListView animals = (ListView) shop.findViewById(R.id.purchasable_list_view);
        // The loop does not stop at the first match, so every row named Gorilla is clicked.
        for (int i = 0; i < animals.getCount(); i++) {
            if (((AnimalType) animals.getItemAtPosition(i)).getName().equals("Gorilla")) {
                animals.performItemClick(null, i, i);
            }
        }
        // Only after one frame are the shop, the details and the achievements list all expected to
        // be closed.
        DialogZoo.frame();
        assertFalse(shop.isShowing());
        assertFalse(details.isShowing());
        assertFalse(dialog.isShowing());
    }

    /** Game time passes; the clock's next tick updates the achievements, the next frame rewards. */
    private static void pass(long millis) {
        // Adds to the offset instead of setting it, so the passes add up: 61,000 ms, then
        // 7,261,000 ms after the two hours.
        Clock.getInstance().setAdvanceBy(Clock.getInstance().getAdvanceBy() + millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogZoo.frame();
    }

    @Test
    public void bonVoyageIsListedTwoHoursAfterTheFerryCameAndClaimingItSendsTheFerryAway()
            throws Exception {
        // The list shown by setUp is closed, and a new dialog is opened after time has passed so
        // that it lists the state at that point.
        dialog.dismiss();
        AchievementManager manager = zoo.getAchievements();
        BoatType ferry = BoatTypeRegistry.getInstance().findBoatType("Ferry", false);
        manager.start(); // as the game's controllers start it
        pass(61000L); // welcome_boat (SecondsWait:30) brings the Ferry
        assertTrue(zoo.getPlayer().getItems().contains(ferry));
        pass(2 * 3600000L); // boat_leaves: HoursWait:2

        dialog = new AchievementsDialog(zoo, manager);
        dialog.show();
        ListView list = loaded(dialog, null);
        int row = rowOf(list, "boat_leaves");
        list.performItemClick(null, row, row);
        DialogZoo.frame();
        // Stops what start() began so nothing keeps running after the test.
        manager.stop();
        assertFalse(zoo.getPlayer().getItems().contains(ferry));
    }
}
