/*
 * Scheduler callback that spreads queued animation cache work over frames; the scene runs it every
 * UPDATE_FREQUENCY seconds until it shuts down.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.animation.AnimationCache;

import org.cocos2d.actions.UpdateCallback;

class PollingUpdateCallback implements UpdateCallback {

    final ZooScene2 scene;
    PollingUpdateCallback(ZooScene2 zooScene2) {
        scene = zooScene2;
    }

    // Runs one pending animation cache task per tick.
    @Override
    public void update(float delta) {
        if (AnimationCache.getInstance().hasPendingTasks()) {
            AnimationCache.getInstance().processNextTask();
        }
    }
}
