package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.ShutdownGuardRunnable;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Runs on the main thread after showNextOffer picks an animal, and passes the choice to showOffer,
 * which applies the one-offer and level checks again.
 */
class OfferPurchaseTask extends ShutdownGuardRunnable {
    final LimitedTimeOfferDialog dialog;
    final AnimalType offer;

    OfferPurchaseTask(LimitedTimeOfferDialog dialog, ZooActivity activity,
            AnimalType offer) {
        super(activity);
        this.dialog = dialog;
        this.offer = offer;
    }

    @Override
    public void execute() {
        dialog.showOffer(offer);
    }
}
