package com.vallalix.android.tapzoo.dialogs;

import android.widget.TextView;

import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.CountdownTimer2;

/**
 * A Clock timer that refreshes the land upgrade dialog's countdown and price text on each tick.
 */
class LandUpgradeTimer extends CountdownTimer2 {
    final LandUpgradeDialog dialog;
    final CompositeMap upgrade;
    final TextView timerText;
    final TextView expediteText;

    LandUpgradeTimer(LandUpgradeDialog dialog, CompositeMap upgrade,
            TextView timerText, TextView expediteText) {
        this.dialog = dialog;
        this.upgrade = upgrade;
        this.timerText = timerText;
        this.expediteText = expediteText;
    }

    /**
     * Ignores the remaining time it is given. updateUpgradeText works the time out again from the
     * grid's end time, so the text follows any change to that time.
     */
    @Override
    protected void onTick(long millisReamining) {
        dialog.updateUpgradeText(upgrade, timerText, expediteText);
    }
}
