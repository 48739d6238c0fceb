/*
 * Opener that builds a PurchasableListScreen from the player, boost tracker and purchase listener
 * held by the confirmation behind its click listener. It uses the default of one retry after 1000
 * ms.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class ConfirmDialogOpener extends DialogOpener {
    final ConfirmClickListener listener;
    ConfirmDialogOpener(ConfirmClickListener listener, ZooActivity activity) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new PurchasableListScreen(activity,
                listener.owner.player,
                listener.owner.purchaseState,
                listener.owner.iapManager);
    }
}
