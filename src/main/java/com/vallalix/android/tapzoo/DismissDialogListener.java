/*
 * Dialog click listener whose only work on selection is to dismiss the dialog that was clicked;
 * when a selection reaches it is up to the base class.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.ThrottledDialogClickListener;

class DismissDialogListener extends ThrottledDialogClickListener {
    final ZooActivity activity;

    DismissDialogListener(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogSelected(DialogInterface dialog) {
        dialog.dismiss();
    }
}
