/*
 * Negative-button handler for the instant-finish prompt; clearing busy lets
 * NurseryDialog.confirmInstantFinish open the prompt again later.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class CancelInstantFinishListener extends DialogClickAdapter {
    final NurseryDialog owner;

    CancelInstantFinishListener(final NurseryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(DialogInterface dialog) {
        owner.busy = false;
    }
}
