/*
 * GL-side task that runs the land upgrade dialog's completion callbacks once LandUpgradeCallback
 * is told the land is ready.
 */
package com.vallalix.android.tapzoo.dialogs;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class RefreshLandTask implements GLResourceHelper.GLResourceTask {
    final LandUpgradeCallback landCallback;

    RefreshLandTask(LandUpgradeCallback landCallback) {
        this.landCallback = landCallback;
    }

    @Override
    public void perform(GL10 gl) {
        landCallback.landDialog.runCompletionCallbacks();
    }
}
