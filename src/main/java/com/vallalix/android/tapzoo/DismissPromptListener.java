/*
 * Click listener for the "no" button of PreviousGamePrompt; it only dismisses the dialog, so the
 * saved game is neither exported nor restored.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.ThrottledDialogClickListener;

class DismissPromptListener extends ThrottledDialogClickListener {
  final PreviousGamePrompt parent;
  
  DismissPromptListener(PreviousGamePrompt parent) {
    this.parent = parent;
  }
  
  @Override
  public void onDialogSelected(DialogInterface dialog) {
    dialog.dismiss();
  }
}
