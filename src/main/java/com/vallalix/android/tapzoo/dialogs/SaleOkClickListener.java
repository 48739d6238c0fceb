/*
 * OK-button handler for the sale dialog; it stores a new purchase-screen opener as the dialog's
 * pending action and runs it at once.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class SaleOkClickListener implements View.OnClickListener {
    final SaleDialog dialog;

    SaleOkClickListener(SaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.pendingAction = new PurchaseDialogTask(this,
                dialog.activity);
        dialog.pendingAction.run();
    }
}
