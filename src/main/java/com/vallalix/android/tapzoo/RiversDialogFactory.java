/*
 * Dialog opener that creates a new RiverPanel on each request from the activity, a close action
 * and the shared callback of the city menu, the empty action and null.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;
import com.vallalix.android.tapzoo.model.RiverPanel;

class RiversDialogFactory extends DialogOpener {
    final CityMenuLayer menu;

    RiversDialogFactory(CityMenuLayer menu, ZooActivity activity) {
        super(activity);
        this.menu = menu;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        return new RiverPanel(activity, menu.createCloseAction(),
                menu.callback, PurchasableListDialog.EMPTY_ACTION, null);
    }
}
