/*
 * Handles the negative button of the no-room prompt; it only dismisses the prompt, leaving the
 * item unplaced.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class CancelLandClickListener extends ThrottledDialogClickListener {
    final NoRoomPrompt prompt;

    CancelLandClickListener(NoRoomPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onDialogSelected(DialogInterface incomingDialog) {
        incomingDialog.dismiss();
    }
}
