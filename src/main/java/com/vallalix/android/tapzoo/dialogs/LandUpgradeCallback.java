package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.ListenerAdapter;

/**
 * Listens to the game grid while the land upgrade dialog is open. When the land is ready it runs
 * the completion callbacks as a GL task and posts a task to the main thread that resets the
 * dialog.
 */
class LandUpgradeCallback extends ListenerAdapter {
    final LandUpgradeDialog landDialog;
    final ZooActivity activity;

    LandUpgradeCallback(LandUpgradeDialog dialog, ZooActivity activity) {
        landDialog = dialog;
        this.activity = activity;
    }

    /**
     * Splits the work by thread: the callbacks go to the GL task queue, and the view changes go to
     * the main thread through postToMain.
     */
    @Override
    public void onLandReady() {
        ZooActivity.performGlTask(new RefreshLandTask(this));

        activity.postToMain(new LandUpgradeSuccessTask(this, activity));
    }

}
