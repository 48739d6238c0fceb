package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;

/**
 * Handles a tap on the instant-upgrade button while a land upgrade is counting down. It checks
 * whether the player can pay the current expedite price, then hands the charge and the upgrade
 * itself to ExpediteTask2 through ZooActivity.performGlTask.
 */
class ExpediteButtonListener extends ThrottledViewClickListener {
    final LandUpgradeDialog dialog;
    final CompositeMap upgrade;

    ExpediteButtonListener(LandUpgradeDialog dialog, CompositeMap upgrade) {
        this.dialog = dialog;
        this.upgrade = upgrade;
    }

    @Override
    public void onViewSelected(View v) {
        // The price is read from getUpgradeCost at tap time, so it follows the time left on the
        // running upgrade.
        if (dialog.player.canAffordAmount(dialog.getUpgradeCost(upgrade))) {
            ZooActivity.performGlTask(new ExpediteTask2(this));

            // Restores the start button and closes the dialog; dismiss also unregisters the grid
            // listener and the countdown timer.
            dialog.resetUpgradeButtons();

            // Cancels the pending land-upgrade-ready alarm, because the upgrade is being finished
            // now.
            DelayedNotificationAlarm.cancelLandUpgradeReady(dialog.getContext());
        } else {
            dialog.showInsufficientFunds(upgrade.getExpediteCost());
        }
    }
}
