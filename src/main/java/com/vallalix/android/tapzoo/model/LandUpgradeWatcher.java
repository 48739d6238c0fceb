package com.vallalix.android.tapzoo.model;

/**
 * Counts down to the end of the grid's land upgrade and then completes it.
 */
class LandUpgradeWatcher extends CountdownTimer2 {
    final GameGrid grid;

    LandUpgradeWatcher(GameGrid grid) {
        this.grid = grid;
    }

    @Override
    protected void onTick(long millisUntilFinished) {
        // Ticks before zero do nothing; any tick at or past zero completes the upgrade.
        if (millisUntilFinished <= 0) {
            grid.completeLandUpgrade();
        }
    }
}
