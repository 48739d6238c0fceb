/*
 * Negative-button handler of the no-placement prompt: it only closes the prompt and leaves the
 * animal unplaced.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class DeclineBuyLand extends ThrottledDialogClickListener {
    final NoPlacementPrompt prompt;

    DeclineBuyLand(NoPlacementPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onDialogSelected(DialogInterface dialog) {
        dialog.dismiss();
    }
}
