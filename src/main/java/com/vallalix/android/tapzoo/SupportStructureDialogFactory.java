/*
 * Dialog opener that builds a SupportStructureListView from the city menu's grid data, timed boost
 * tracker, inventory layer and grid layer. It adds a close action, the shared callback, the
 * purchase listener given at construction, the empty action and null.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;
import com.vallalix.android.tapzoo.dialogs.SupportStructureListView;
import com.vallalix.android.tapzoo.iap.PurchaseListener;

class SupportStructureDialogFactory extends DialogOpener {
    final CityMenuLayer menu;
    final PurchaseListener item;

    SupportStructureDialogFactory(CityMenuLayer menu, ZooActivity activity,
            PurchaseListener item) {
        super(activity);
        this.menu = menu;
        this.item = item;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        return new SupportStructureListView(activity, menu.gridData,
                menu.playerState,
                menu.inventory, menu.gridLayer, menu.createCloseAction(),
                menu.callback, item, PurchasableListDialog.EMPTY_ACTION, null);
    }
}
