/*
 * Handles the connection error dialog's only button by cancelling the dialog, which in turn fires
 * its cancel listener.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class ErrorDialogCancelListener implements DialogInterface.OnClickListener {
  final NeighborErrorDialog owner;

  ErrorDialogCancelListener(NeighborErrorDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
