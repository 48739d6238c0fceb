/*
 * When the neighbor error dialog is cancelled, by its button or by backing out, turns off the zoo
 * overlay through the activity.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class ErrorDialogDismissListener implements DialogInterface.OnCancelListener {
  final NeighborErrorDialog owner;

  ErrorDialogDismissListener(NeighborErrorDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    owner.activity.disableZooOverlay();
  }
}
