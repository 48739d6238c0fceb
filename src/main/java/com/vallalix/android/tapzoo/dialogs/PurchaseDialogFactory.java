/*
 * ValuePackDialog stores an instance of this as its Runnable buy action. createDialog builds the
 * purchasable list screen from the activity's player, currency sale and IAP manager.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class PurchaseDialogFactory extends DialogOpener {
    final ValuePackDialog dialogHost;

    PurchaseDialogFactory(ValuePackDialog dialogHost,
            ZooActivity baseActivity) {
        super(baseActivity);
        this.dialogHost = dialogHost;
    }

    @Override
    public Dialog createDialog(ZooActivity baseActivity) {
        return new PurchasableListScreen(baseActivity, baseActivity.getPlayer(),
                baseActivity.getCurrencySale(),
                baseActivity.iapManager);
    }
}
