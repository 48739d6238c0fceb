/*
 * Opens the purchase list when the star, sale badge or value-pack icon is tapped, since the HUD
 * shares one instance among all three sprites.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListScreen;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;

class SaleDialogTask extends DialogOpener {
    final ZooHudLayer gameScreen;
    final TimedBoostTracker playerStats;
    final PurchaseListener purchaseListener;

    SaleDialogTask(ZooHudLayer gameScreen,
            ZooActivity activity,
            TimedBoostTracker playerStats,
            PurchaseListener purchaseListener) {
        super(activity);
        this.gameScreen = gameScreen;
        this.playerStats = playerStats;
        this.purchaseListener = purchaseListener;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The HUD's playerData is read here, when the dialog is built, not when this opener is
        // constructed, so a later bindPlayer is still picked up.
        return new PurchasableListScreen(activity,
                gameScreen.playerData,
                playerStats,
                purchaseListener);
    }
}
