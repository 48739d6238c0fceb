/*
 * Handles the Yes button of BillingServiceConnection's retry dialog. It closes that dialog and
 * reopens the purchasable list screen through BillingRecoveryDialogTask, using the connection's
 * activity.
 */
package com.vallalix.android.tapzoo.iap.google;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;

class PurchaseRetryListener extends DialogClickAdapter {

    final BillingServiceConnection parent;

    PurchaseRetryListener(BillingServiceConnection parent) {
        this.parent = parent;
    }

    @Override
    public void onAction(DialogInterface dialog) {
        dialog.dismiss();

        // Reopen the purchase screen so the user can try again.
        new BillingRecoveryDialogTask(this, parent.activity).run();
    }
}
