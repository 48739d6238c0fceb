/*
 * CityMenuLayer binds this to the decorations slot. Each request builds a new dialog from a close
 * action, the menu's shared callback, the activity's achievements, the empty action and null.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DecorationPickerDialog;
import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;

/**
 * Opens a DecorationPickerDialog backed by the activity's achievement manager. It has no purchase
 * listener.
 */
class TreesDialogFactory extends DialogOpener {
    final CityMenuLayer menu;

    TreesDialogFactory(CityMenuLayer menu, ZooActivity activity) {
        super(activity);
        this.menu = menu;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        return new DecorationPickerDialog(
                activity,
                menu.createCloseAction(),
                menu.callback, activity.getAchievements(),
                PurchasableListDialog.EMPTY_ACTION, null);
    }
}
