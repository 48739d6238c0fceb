/*
 * Handles the message dialog's cancel button by dismissing the owning MessageDialog without
 * running its onConfirm hook.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class CancelClickListener2 extends DialogClickAdapter {
    final MessageDialog owner;

    CancelClickListener2(final MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    protected void onAction(DialogInterface dialog) {
        owner.dismiss();
    }
}
