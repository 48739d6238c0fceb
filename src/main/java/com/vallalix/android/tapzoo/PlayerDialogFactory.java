/*
 * Dialog opener that builds a StaffListView on each request. It combines the activity overlay's
 * player and map controller with the city menu's timed boost tracker, shared callback and a close
 * action from createCloseAction, and passes through the purchase listener given at construction.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;
import com.vallalix.android.tapzoo.dialogs.StaffListView;
import com.vallalix.android.tapzoo.iap.PurchaseListener;

class PlayerDialogFactory extends DialogOpener {
    final CityMenuLayer menu;
    final PurchaseListener item;

    PlayerDialogFactory(CityMenuLayer menu, ZooActivity activity,
            PurchaseListener item) {
        super(activity);
        this.menu = menu;
        this.item = item;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        return new StaffListView(
                activity, activity.getOverlay().getPlayer(),
                menu.playerState,
                activity.getOverlay().getMapController(),
                item,
                menu.createCloseAction(),
                menu.callback, PurchasableListDialog.EMPTY_ACTION, null);
    }
}
