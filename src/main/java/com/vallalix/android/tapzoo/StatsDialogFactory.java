package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.NurseryDialog;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;

class StatsDialogFactory extends DialogOpener {
    final ZooActivity activity9;

    StatsDialogFactory(ZooActivity activity9, ZooActivity activity) {
        super(activity);
        this.activity9 = activity9;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // A still-showing dialog is dismissed first, so only one tracked dialog exists at a time.
        if (activity9.currentDialog != null
                && activity9.currentDialog.isShowing()) {
            activity9.currentDialog.dismiss();
        }
        activity9.currentDialog = new NurseryDialog(activity9,
                activity9.player, activity9.getGameGrid(),
                activity9.currencySale, activity9.iapManager,
                activity9.getZooView(), activity9.getAchievements(),
                PurchasableListDialog.EMPTY_ACTION);
        return activity9.currentDialog;
    }
}
