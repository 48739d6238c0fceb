/*
 * Dialog opener that returns a new LevelUpDialog for the activity on each request, holding the
 * DelayedDialogTask that created it.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;

class ShopDialogCreator extends DialogOpener {

    final DelayedDialogTask parentMenu;

    ShopDialogCreator(DelayedDialogTask parentMenu, ZooActivity activity) {
        super(activity);
        this.parentMenu = parentMenu;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new com.vallalix.android.tapzoo.dialogs.LevelUpDialog(activity);
    }
}
