/*
 * Close button handler for the ad dialog; a click only dismisses that dialog.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class CloseAdClickListener implements View.OnClickListener {
    final AdWebDialog dialog;
    CloseAdClickListener(AdWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
