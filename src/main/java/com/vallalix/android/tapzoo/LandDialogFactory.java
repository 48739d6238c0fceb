/*
 * Dialog opener that builds a LandUpgradeDialog from the city menu's shared state (grid data,
 * timed boost tracker, callback and purchase listener), plus the activity's game grid and a close
 * action from createCloseAction.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.LandUpgradeDialog;

class LandDialogFactory extends DialogOpener {
    final CityMenuLayer menu;

    LandDialogFactory(CityMenuLayer menu, ZooActivity activity) {
        super(activity);
        this.menu = menu;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        return new LandUpgradeDialog(activity, menu.gridData,
                activity.getGameGrid(),
                menu.playerState, menu.callback,
                menu.createCloseAction(), null, menu.purchaseItem);
    }
}
