/*
 * Dialog opener that builds a new WallShopDialog on each request, wiring in a close action from
 * the city menu's createCloseAction, the menu's shared callback and PurchasableListDialog's empty
 * action.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;
import com.vallalix.android.tapzoo.dialogs.WallShopDialog;

class DecorationsDialogFactory extends DialogOpener {
    final CityMenuLayer menu;

    DecorationsDialogFactory(CityMenuLayer menu, ZooActivity activity) {
        super(activity);
        this.menu = menu;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        return new WallShopDialog(activity, menu.createCloseAction(),
                menu.callback, PurchasableListDialog.EMPTY_ACTION);
    }
}
