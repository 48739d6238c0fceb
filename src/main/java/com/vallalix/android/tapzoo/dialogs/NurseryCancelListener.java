/*
 * Cancel listener for the instant-finish prompt that clears busy, so a later tap on a breeding
 * slot can open the prompt again.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class NurseryCancelListener implements DialogInterface.OnCancelListener {
    final NurseryDialog owner;

    NurseryCancelListener(final NurseryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.busy = false;
    }
}
