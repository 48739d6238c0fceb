/*
 * Negative-button handler for the new-game prompt that only dismisses the dialog, with its click
 * handling inherited from ThrottledDialogClickListener.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.ThrottledDialogClickListener;

class DismissOnClickListener extends ThrottledDialogClickListener {
    final NewGamePromptDialogFactory prompt;

    DismissOnClickListener(NewGamePromptDialogFactory prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onDialogSelected(DialogInterface di) {
        di.dismiss();
    }
}
