/*
 * Throttles clock ticks so the manager updates at most once per ZooConfig.timeoutSeconds; lastTick
 * starts at 0, so the first update comes once the clock reading reaches that interval.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooConfig;

class AchievementTicker extends CountdownTimer2 {
    final AchievementManager outer;
    private long lastTick = 0L;

    AchievementTicker(AchievementManager manager) {
        outer = manager;
    }

    @Override
    protected void onTick(long remaining) {
        if (Clock.getTimeInMillis() - lastTick >= ZooConfig.timeoutSeconds * 1000) {
            outer.update();
            lastTick = Clock.getTimeInMillis();
        }
    }
}
