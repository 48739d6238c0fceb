/*
 * Close-button handler for the sale dialog; it dismisses the dialog without opening the purchase
 * screen.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class SaleCloseClickListener implements View.OnClickListener {
    final SaleDialog dialog;

    SaleCloseClickListener(SaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
