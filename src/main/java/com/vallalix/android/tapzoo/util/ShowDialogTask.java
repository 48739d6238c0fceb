package com.vallalix.android.tapzoo.util;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ShutdownGuardRunnable;
import com.vallalix.android.tapzoo.ZooActivity;

/** Runnable to show a pop-up dialog within the context of a ZooActivity. */
final class ShowDialogTask extends ShutdownGuardRunnable {
    final AlertDialog.Builder builder;

    ShowDialogTask(ZooActivity zooActivity, AlertDialog.Builder builder) {
        super(zooActivity);
        this.builder = builder;
    }

    @Override
    protected void execute() {
        // show() both creates and displays the dialog; it runs on the UI thread via runOnUiThread.
        builder.show();
    }
}
