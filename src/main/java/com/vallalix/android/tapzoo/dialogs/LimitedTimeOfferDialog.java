/*
 * Shows a single limited-time offer for an animal type. showNextOffer filters the available types,
 * picks the one with the lowest offer progress and the earliest end, and posts showOffer to the
 * main thread. showOffer enforces one offer per process through a static flag, then displays the
 * dialog. onCreate then fills in the views and starts a per-tick countdown that closes the dialog
 * when time runs out.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.AnimalAvailability;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.util.RewardFormatter;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.Collection;
import java.util.Collections;

/**
 * Limited-time offers for new animal types.
 */
public class LimitedTimeOfferDialog extends AlertDialog {


    // NOTE: not static.
    AnimalType offer;

    /**
     * Used for the player, grid and other state by this dialog and by the predicate, comparator
     * and listeners that hold a reference to it.
     */
    final ZooActivity activity;

    // Class-level flag so that only one offer is ever shown.
    public static boolean offerShown;

    public LimitedTimeOfferDialog(ZooActivity activity) {
        super(activity,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Touches outside the dialog do not close it; the close button does.
        setCanceledOnTouchOutside(false);
        this.activity = activity;
    }

    /**
     * The only supported way to display this dialog. It sets offer before show, and onCreate reads
     * offer from the first line that fills the views.
     */
    public void showOffer(AnimalType offer) {
        PlayerState player = activity.getPlayer();

        // The offer is skipped when one was already shown in this process or when the player's
        // level is below the level the animal needs.
        if (!offerShown && player.getLevel() >= offer.getRequiredLevel()) {
            offerShown = true;
            this.offer = offer;
            // Raises the animal's offer progress; the predicate stops offering a type once that
            // progress reaches 2.
            offer.incrementLtoProgress();
            // Calls the superclass's show directly, because this class's own show override throws.
            super.show();
        }
    }

    /**
     * Returns the time left until the given end in milliseconds as a duration string, for example
     * 65,000 ms becomes 65 seconds. At zero or below it also closes the dialog, but it still
     * formats the value.
     */
    public String formatRemaining(long millis) {
        long dt = millis - Clock.getTimeInMillis();
        if (dt <= 0) {
            dismiss();
        }
        return TimeFormat.formatDuration(dt / 1000);
    }

    /**
     * Does nothing when limited-time offers are disabled or no animal qualifies.
     */
    public void showNextOffer() {
        if (!Feature.LTOs.enabled)
            return;
        // Guava's Collections2.filter returns a live view, so the predicate runs again on each
        // pass: once for isEmpty and again inside Collections.min.
        Collection<AnimalType> offers = findEligibleOffers();
        if (!offers.isEmpty()) {
            // The comparator orders by offer progress first and end time second, so min gives the
            // least-shown offer that ends soonest.
            AnimalType pick = Collections.min(offers,
                    new OfferExpiryComparator(this));
            // Showing is deferred to the main thread; showOffer checks the flag and the level
            // again when it runs.
            activity.postToMain(new OfferPurchaseTask(this, activity, pick));
        }
    }

    protected Collection<AnimalType> findEligibleOffers() {
        Collection<AnimalType> availableTypes = AnimalTypeFactory.getInstance()
                .getAvailableAnimalTypes();
        Collection<AnimalType> offerableAnimals = Collections2.filter(
                availableTypes, new OfferEligibilityPredicate(this));
        return offerableAnimals;
    }

    /**
     * A DATE-mode offer ends at its end date, and any other mode ends at the expiry time stored in
     * the level offer entry in the database.
     */
    public void updateCountdown() {
        long end = offer.getAvailabilityMode() == AnimalAvailability.DATE ? offer
                .getEndDate().getTime()
                : TapZooDatabaseHelper.getInstanceWithoutContext()
                        .getLevelLtoEntry(offer)
                        .getExpireTime();
        ((TextView) findViewById(R.id.time_remaining)).setText("Gone in "
                + formatRemaining(end) + "!");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.limited_time_offer_dialog);

        ((TextView) findViewById(R.id.animal_name)).setText(offer.getName());
        ((TextView) findViewById(R.id.animal_price)).setText(offer.getSellPrice()
                .toString());
        ((TextView) findViewById(R.id.animal_description))
                .setText(RewardFormatter.describeCollectReward(offer));

        // Sets the countdown once before the first tick, so the label is not empty.
        updateCountdown();

        ImageView photo = (ImageView) findViewById(R.id.animal_photo);
        ResourceLoader.getInstance().loadIntoImageView(photo,
                offer.getThumbnailPath(), true);

        // Each tick calls updateCountdown, which closes the dialog once the end time has passed.
        Clock.getInstance().addTimer(new OfferCountdownTimer(this));

        findViewById(R.id.close).setOnClickListener(new OfferCloseListener(this));
        findViewById(R.id.ok_button).setOnClickListener(new OfferOkListener(this));
    }

    /**
     * Consumes the menu key while the offer is on screen; every other key goes to the default
     * handling.
     */
    @Override  // swallow the menu key
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         if(keyCode==KeyEvent.KEYCODE_MENU) {
            return true;
         }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Blocks direct calls so every display passes through showOffer's checks and has offer set.
     */
    @Override
    public void show() {
        throw new RuntimeException("don't call me");
    }
}
