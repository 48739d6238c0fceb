/*
 * Dialog opener that returns a new CrossPromoDialog, built only from the activity, on each
 * request, while keeping a reference to the HUD layer that created it.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.CrossPromoDialog;
import com.vallalix.android.tapzoo.dialogs.DialogOpener;

class InfoDialogFactory extends DialogOpener {
    final ZooHudLayer gameScreen;

    InfoDialogFactory(ZooHudLayer gameScreen, ZooActivity activity) {
        super(activity);
        this.gameScreen = gameScreen;
    }

    @Override
    public Dialog createDialog(final ZooActivity activity) {
        return new CrossPromoDialog(activity);
    }
}
