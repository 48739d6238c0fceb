/*
 * Dialog opener that builds a nursery dialog from the owner's player, grid, sale, purchase
 * manager, view and achievements, and stores it as the owner's current dialog before returning it.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.NurseryDialog;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;

class StatsDialogFactory extends DialogOpener {
    final ZooActivity owner;

    StatsDialogFactory(ZooActivity owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // A current dialog that is still showing is dismissed first, so the new one does not open
        // on top of it.
        if (owner.currentDialog != null
                && owner.currentDialog.isShowing()) {
            owner.currentDialog.dismiss();
        }
        owner.currentDialog = new NurseryDialog(owner,
                owner.player, owner.getGameGrid(),
                owner.currencySale, owner.iapManager,
                owner.getZooView(), owner.getAchievements(),
                PurchasableListDialog.EMPTY_ACTION);
        return owner.currentDialog;
    }
}
