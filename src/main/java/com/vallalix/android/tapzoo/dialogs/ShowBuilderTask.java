/*
 * Task posted by PurchaseConfirmation.open. It builds an AlertDialog from the prepared builder and
 * shows it, creating a new dialog each time execute runs.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.ShutdownGuardRunnable;
import com.vallalix.android.tapzoo.ZooActivity;

class ShowBuilderTask extends ShutdownGuardRunnable {
    final PurchaseConfirmation owner;
    final AlertDialog.Builder builder;

    ShowBuilderTask(PurchaseConfirmation purchaseConfirmation, ZooActivity activity, AlertDialog.Builder builder) {
        super(activity);
        this.owner = purchaseConfirmation;
        this.builder = builder;
    }

    @Override
    protected void execute() {
        builder.create().show();
    }
}
