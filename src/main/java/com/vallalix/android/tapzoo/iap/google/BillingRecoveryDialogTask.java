/*
 * Reopens the purchasable item list screen as a dialog. DialogOpener builds it from the activity's
 * player, currency sale and IAP manager. PurchaseRetryListener creates and runs this task after a
 * failed purchase.
 */
package com.vallalix.android.tapzoo.iap.google;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListScreen;

class BillingRecoveryDialogTask extends DialogOpener {
    final PurchaseRetryListener parent;

    BillingRecoveryDialogTask(PurchaseRetryListener parent, ZooActivity activity) {
        super(activity);
        this.parent = parent;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new PurchasableListScreen(activity, activity.getPlayer(),
                activity.getCurrencySale(), activity.getIapManager());
    }
}
