/*
 * Always resets and pauses the animation cache; enables the zoo overlay only when the zoo view
 * exists and the activity has finished initialising.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.animation.AnimationCache;

class PauseRunnable implements Runnable {
    final ZooActivity activity;

    PauseRunnable(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnimationCache.reset();
        AnimationCache.getInstance().pause();
        if (activity.zooView == null || !activity.initialized) {
            return;
        }
        activity.enableZooOverlay();
    }
}
