package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.ShutdownGuardRunnable;
import com.vallalix.android.tapzoo.ZooActivity;

/**
 * Runs on the main thread after a land upgrade completes and restores the land dialog's start
 * button, which also closes the dialog.
 */
class LandUpgradeSuccessTask extends ShutdownGuardRunnable {
    final LandUpgradeCallback landCallback;

    LandUpgradeSuccessTask(LandUpgradeCallback landCallback,
            ZooActivity activity) {
        super(activity);
        this.landCallback = landCallback;
    }

    @Override
    public void execute() {
        landCallback.landDialog.resetUpgradeButtons();
    }
}
