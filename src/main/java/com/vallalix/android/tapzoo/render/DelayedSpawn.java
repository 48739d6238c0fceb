package com.vallalix.android.tapzoo.render;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;

/** Spawns one cloud after a scheduled delay, then unschedules itself. */
class DelayedSpawn implements UpdateCallback {
    final CloudController controller;

    /**
     * Spawns one cloud on the scheduler's next firing.
     */
    DelayedSpawn(CloudController sceneLayer) {
        controller = sceneLayer;
    }

    @Override
    public void update(float dt) {
        controller.spawnCloudRight();
        // Unscheduling after the first firing makes this a one-shot spawn instead of a repeating
        // one.
        CCScheduler.sharedScheduler().unschedule(this, controller.layer);
    }
}
