package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

/**
 * Closes the limited-time offer dialog when its close button is tapped.
 */
class OfferCloseListener implements View.OnClickListener {
    final LimitedTimeOfferDialog dialog;

    OfferCloseListener(LimitedTimeOfferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
