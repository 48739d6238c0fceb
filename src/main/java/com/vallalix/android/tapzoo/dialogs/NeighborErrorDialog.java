/*
 * Tells the player that visiting a neighbor needs a connection. The dialog is cancelable and its
 * single button, labelled Cancel, cancels it, so both the button and backing out end in the cancel
 * listener that turns off the zoo overlay. Showing is posted through ZooActivity.postOnMain.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ZooActivity;

public class NeighborErrorDialog {
  ZooActivity activity;

  public NeighborErrorDialog(ZooActivity activity) {
    this.activity = activity;
  }

  public void show() {
    AlertDialog.Builder builder = new KeyAwareDialogBuilder(activity);
    builder.setCancelable(true);

    builder.setMessage("Could not connect to server. You must be online " + "to visit a neighbor.  Please retry "
        + "once you have connected to a wireless or stronger " + "EDGE or 3G network.");

    builder.setPositiveButton("Cancel", new ErrorDialogCancelListener(this));
    builder.setOnCancelListener(new ErrorDialogDismissListener(this));
    ZooActivity.postOnMain(new ErrorDialogShowTask(this, activity, builder));
  }
}
