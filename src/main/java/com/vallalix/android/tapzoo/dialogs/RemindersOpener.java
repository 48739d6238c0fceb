/*
 * DialogOpener that creates a RemindersDialog with the first-time flag it was given, using the
 * default of one retry after 1000 ms.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

final class RemindersOpener extends DialogOpener {

    final boolean firstTimeDialog;

    RemindersOpener(ZooActivity activity, boolean firstTimeDialog) {
        super(activity);
        this.firstTimeDialog = firstTimeDialog;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new RemindersDialog(activity, firstTimeDialog);
    }

}
