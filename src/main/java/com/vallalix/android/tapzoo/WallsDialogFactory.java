/*
 * Dialog opener that builds a TreeShopDialog from the city menu's grid data, timed boost tracker,
 * callback, inventory layer and grid layer. It adds a close action, the purchase listener given at
 * construction, the empty action and null. CityMenuLayer binds it to the trees slot.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;
import com.vallalix.android.tapzoo.dialogs.TreeShopDialog;
import com.vallalix.android.tapzoo.iap.PurchaseListener;

class WallsDialogFactory extends DialogOpener {
    final CityMenuLayer menu;
    final PurchaseListener item;

    WallsDialogFactory(CityMenuLayer menu, ZooActivity activity,
            PurchaseListener item) {
        super(activity);
        this.menu = menu;
        this.item = item;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        return new TreeShopDialog(activity, menu.gridData, menu.playerState,
                item,
                menu.callback,
                menu.createCloseAction(),
                menu.inventory, menu.gridLayer, PurchasableListDialog.EMPTY_ACTION,
                null);
    }
}
