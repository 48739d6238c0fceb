/*
 * On the dialog's action, dismisses it, asks any overlay for its tutorial hint, records a clean
 * shutdown in the flags and finishes the activity.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;

class QuitDialogListener extends DialogClickAdapter {
    final ZooActivity activity;

    QuitDialogListener(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(DialogInterface dialog) {
        dialog.dismiss();
        if (activity.overlay != null)
            activity.overlay.showTutorialHint();
        activity.flags.setCleanShutdown( true );
        activity.finish();
    }
}
