package com.vallalix.android.tapzoo.dialogs;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.analytics.Analytics;

/**
 * Finishes a running land upgrade at once on the GL side. It charges the expedite price, clears
 * the scheduled end time, applies the new map, runs the dialog's completion callbacks and logs the
 * expedite.
 */
class ExpediteTask2 implements GLResourceHelper.GLResourceTask {
    final ExpediteButtonListener expediteListener;

    ExpediteTask2(ExpediteButtonListener expediteListener) {
        this.expediteListener = expediteListener;
    }

    @Override
    public void perform(GL10 gl) {
        // The cost is worked out again here from the time left, so it can differ from the amount
        // checked when the button was tapped.
        expediteListener.dialog.player.deductAmount(expediteListener.dialog
                .getUpgradeCost(expediteListener.upgrade));
        // Setting -1 puts the end time in the past, so a later onStart sees no running upgrade and
        // shows the start button instead of a countdown.
        expediteListener.dialog.gameGrid.setLandUpgradeEndMillis(-1L);
        expediteListener.dialog.gameGrid
                .applyLandUpgrade(expediteListener.upgrade);
        expediteListener.dialog.runCompletionCallbacks();
        Analytics.getInstance()
                .logLandExpedite(expediteListener.upgrade);
    }
}
