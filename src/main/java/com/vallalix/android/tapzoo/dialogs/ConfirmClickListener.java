/*
 * Positive-button handler for a purchase confirmation. It opens the purchasable list screen
 * through a ConfirmDialogOpener, using the owning confirmation's activity.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class ConfirmClickListener extends DialogClickAdapter {
    final PurchaseConfirmation owner;

    ConfirmClickListener(PurchaseConfirmation purchaseConfirmation) {
        this.owner = purchaseConfirmation;
    }

    @Override
    public void onAction(DialogInterface dialog) {
        new ConfirmDialogOpener(this, owner.activity).run();
    }
}
