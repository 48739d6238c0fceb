/*
 * Handles the book dialog's OK tap: runs the dialog's onDismissRequested hook, then dismisses it.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class BookDialogOkListener extends ThrottledViewClickListener {
  final BookDialog dialog;

  BookDialogOkListener(BookDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onViewSelected(View view) {
    dialog.onDismissRequested();
    dialog.dismiss();
  }
}
