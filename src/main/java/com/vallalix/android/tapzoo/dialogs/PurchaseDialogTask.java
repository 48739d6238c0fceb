/*
 * Opener that builds the purchasable list screen for the sale offer from the activity's player,
 * currency sale and in-app purchase manager.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class PurchaseDialogTask extends DialogOpener {
    final SaleOkClickListener parent;

    PurchaseDialogTask(SaleOkClickListener parent, ZooActivity activity) {
        super(activity);
        this.parent = parent;
    }

    @Override
    public Dialog createDialog(ZooActivity a) {
        return new PurchasableListScreen(
                a,
                a.getPlayer(),
                a.getCurrencySale(),
                a.iapManager);
    }
}
