package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.GameGrid;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Land upgrade: the button starts a timed upgrade for its cost; expedite finishes it at once. */
@RunWith(RobolectricTestRunner.class)
public class LandUpgradeDialogTest {
    private DialogZoo zoo;
    private GameGrid grid;
    /**
     * A one-element array, so the upgrade callback lambda can count its calls.
     */
    private final int[] upgraded = new int[1];

    @Before
    public void setUp() {
        // 6000 coins: the 5000 upgrade leaves 1000, as asserted below.
        zoo = DialogZoo.open(6000);
        grid = zoo.getGameGrid();
    }

    @After
    public void tearDown() {
        zoo.close();
    }

    /** Opens the dialog and taps its upgrade button (map m04: 5000 coins, 60 minutes). */
    private LandUpgradeDialog startUpgrade() {
        LandUpgradeDialog dialog = new LandUpgradeDialog(zoo, () -> upgraded[0]++, null, null);
        dialog.show();
        dialog.findViewById(R.id.land_upgrade_button).performClick();
        return dialog;
    }

    @Test
    public void upgradeChargesItsCostAndAppliesTheLandWhenTheTimerEnds() {
        LandUpgradeDialog dialog = startUpgrade();
        assertEquals(1000, zoo.getPlayer().getCoins());
        long left = grid.getLandUpgradeEndMillis() - Clock.getTimeInMillis();
        // The remaining time is allowed up to a minute of slack under the full 60 minutes.
        assertTrue(left > 59 * 60000L && left <= 60 * 60000L);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.land_upgrade_in_progress).getVisibility());
        // The map stays m03 until the timer ends.
        assertEquals(3, grid.getCurrentMap().getMapId());

        // The hour passes: the grid completes the upgrade on the next clock tick.
        grid.setLandUpgradeEndMillis(Clock.getTimeInMillis() - 1);
        // Just over a second of main-looper time so the next clock tick falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        DialogZoo.frame();
        assertEquals(4, grid.getCurrentMap().getMapId());
        assertEquals(1, upgraded[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void expediteFinishesTheUpgradeForStars() {
        // 20 stars; the 10-star expedite leaves 10.
        zoo.getPlayer().setStars(20);
        LandUpgradeDialog dialog = startUpgrade();
        dialog.findViewById(R.id.land_expedite_button).performClick();
        assertFalse(dialog.isShowing());

        DialogZoo.frame();
        assertEquals(4, grid.getCurrentMap().getMapId());
        // -1 means no land upgrade is running.
        assertEquals(-1L, grid.getLandUpgradeEndMillis());
        // The full expedite cost (10 stars) for an upgrade that has only just begun.
        assertEquals(10, zoo.getPlayer().getStars());
        assertEquals(1, upgraded[0]);
    }
}
