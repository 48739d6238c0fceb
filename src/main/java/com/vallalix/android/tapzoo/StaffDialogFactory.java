/*
 * Dialog opener that builds a ShopListDialog from the city menu's grid data, inventory layer and
 * grid layer, a close action and the shared callback, plus the purchase listener given at
 * construction and the empty action. CityMenuLayer binds it to the sidewalk slot.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;
import com.vallalix.android.tapzoo.dialogs.ShopListDialog;
import com.vallalix.android.tapzoo.iap.PurchaseListener;

class StaffDialogFactory extends DialogOpener {
    final CityMenuLayer menu;
    final PurchaseListener item;

    StaffDialogFactory(CityMenuLayer menu, ZooActivity activity,
            PurchaseListener item) {
        super(activity);
        this.menu = menu;
        this.item = item;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        return new ShopListDialog(
                activity,
                menu.gridData,
                menu.inventory,
                menu.gridLayer,
                menu.createCloseAction(),
                menu.callback, item, PurchasableListDialog.EMPTY_ACTION);
    }
}
