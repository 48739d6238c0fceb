package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.CountdownTimer2;

/**
 * A Clock timer that redraws the offer dialog's countdown label on each tick and ignores the time
 * it is passed.
 */
class OfferCountdownTimer extends CountdownTimer2 {
    final LimitedTimeOfferDialog dialog;

    OfferCountdownTimer(LimitedTimeOfferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onTick(long millisRemaining) {
        dialog.updateCountdown();
    }
}
