/*
 * Tests that a stored level-based limited-time offer for the penguin is found and shown with its
 * name, price and remaining time. Pressing OK closes the offer, starts placing the penguin, and
 * after the drop charges stars. The offer is written to the database and flushed before the dialog
 * looks for it.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.persistence.LevelLtoEntry;
import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.ItemDragger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The limited-time offer: shown for an open offer; ok starts placing the offered animal. */
@RunWith(RobolectricTestRunner.class)
public class LimitedTimeOfferDialogTest {
    private DialogZoo zoo;

    @Before
    public void setUp() {
        // Zero coins, because the offer is paid in stars.
        zoo = DialogZoo.open(0);
        // The static flag survives between tests in the same JVM, so it is cleared to let this
        // test's offer show.
        LimitedTimeOfferDialog.offerShown = false;
    }

    @After
    public void tearDown() {
        zoo.close();
    }

    @Test
    public void openOfferIsShownAndOkBeginsPlacingTheAnimal() {
        // The penguin's level-based offer runs for three more days; it costs 8 stars.
        AnimalType penguin = AnimalTypeFactory.getInstance().getAnimalType("Penguin", false);
        // Expires three days ahead: 3 * 86400000 = 259,200,000 ms after the current clock time.
        TapZooDatabaseHelper.getInstanceWithoutContext().addLevelLtoEntry(
                new LevelLtoEntry(penguin, Clock.getTimeInMillis() + 3 * 86400000L));
        // the entry is saved on the persistence thread
        PersistenceExecutor.getInstance().flush();
        // 10 stars against an 8-star price leaves 2, the figure asserted at the end.
        zoo.getPlayer().setStars(10);

        // showNextOffer may show a different dialog instance, so the showing one is fetched from
        // ShadowDialog after the looper runs.
        new LimitedTimeOfferDialog(zoo).showNextOffer();
        shadowOf(Looper.getMainLooper()).idle();
        LimitedTimeOfferDialog offer = (LimitedTimeOfferDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("Penguin", ((TextView) offer.findViewById(R.id.animal_name)).getText());
        assertEquals("8 stars", ((TextView) offer.findViewById(R.id.animal_price)).getText());
        String left = ((TextView) offer.findViewById(R.id.time_remaining)).getText().toString();
        assertTrue(left, left.startsWith("Gone in "));

        offer.findViewById(R.id.ok_button).performClick();
        // Two frames run before the checks and the touch layer's active state is read.
        DialogZoo.frame();
        DialogZoo.frame();
        assertFalse(offer.isShowing());
        ((ItemDragger) zoo.getTouchLayer().getActiveState()).onDrop();
        // A new penguin cage holding one animal appears after the drop.
        assertEquals(1, zoo.getGameGrid().findCage(penguin).getAnimalCount());
        assertEquals(2, zoo.getPlayer().getStars());
    }
}
