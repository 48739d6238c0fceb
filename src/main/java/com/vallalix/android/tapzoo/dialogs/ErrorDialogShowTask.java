/*
 * Shows the prepared error dialog builder from inside a ShutdownGuardRunnable, which
 * NeighborErrorDialog posts through ZooActivity.postOnMain.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ShutdownGuardRunnable;
import com.vallalix.android.tapzoo.ZooActivity;

class ErrorDialogShowTask extends ShutdownGuardRunnable {
  final NeighborErrorDialog owner;

  final AlertDialog.Builder builder;

  ErrorDialogShowTask(NeighborErrorDialog owner,
                      ZooActivity activity, AlertDialog.Builder builder) {
    super(activity);
    this.owner = owner;
    this.builder = builder;
  }

  @Override
  protected void execute() {
    // builder.show() creates a new dialog from the builder each time it runs.
    builder.show();
  }
}
