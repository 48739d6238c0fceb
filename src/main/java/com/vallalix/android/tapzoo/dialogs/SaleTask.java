/*
 * Main-thread task posted by checkAndPurchase that shows the sale dialog, subject to its showing
 * flag.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.ShutdownGuardRunnable;
import com.vallalix.android.tapzoo.ZooActivity;

class SaleTask extends ShutdownGuardRunnable {
    final SaleDialog dialog;

    SaleTask(SaleDialog dialog, ZooActivity activity) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    public void execute() {
        dialog.show();
    }
}
