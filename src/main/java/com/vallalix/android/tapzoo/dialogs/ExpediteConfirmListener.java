package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CompositeMap;

/**
 * Handles a tap on the start-upgrade button. Depending on the flags it gets, it closes the dialog,
 * starts a timed land upgrade, or offers the player more currency.
 */
class ExpediteConfirmListener extends ThrottledViewClickListener {
    final LandUpgradeDialog dialog;
    /**
     * False when the next map has no sizes, that is, when no further land upgrade exists.
     */
    final boolean canExpedite;
    final CompositeMap upgrade;

    ExpediteConfirmListener(LandUpgradeDialog dialog, boolean canExpedite, CompositeMap upgrade) {
        this.dialog = dialog;
        this.canExpedite = canExpedite;
        this.upgrade = upgrade;
    }

    @Override
    public void onViewSelected(View v) {
        // With nothing left to upgrade, the button only closes the dialog.
        if (!canExpedite) {
            dialog.dismiss();
        } else if (dialog.player.canAffordAmount(upgrade.getBuildCost())) {
            // The order matters: charge the build cost, then set the grid's end time, then switch
            // the dialog to its countdown view. startExpedite reads that end time to fill in the
            // timer text.
            dialog.player.deductAmount(upgrade.getBuildCost());
            // The build minutes become an end time in milliseconds, for example 90 minutes gives
            // 90 * 60 * 1000 = 5,400,000 ms after the current Clock time.
            dialog.gameGrid.scheduleLandUpgrade(Clock.getTimeInMillis() +
                    (upgrade.getBuildMinutes() * 60 * 1000), dialog.activity);
            dialog.startExpedite();
            Analytics.getInstance()
                    .logLandUpgrade(upgrade);
        } else {
            dialog.showInsufficientFunds(upgrade.getBuildCost());
        }
    }
}
