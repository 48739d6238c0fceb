/*
 * Guarded task that reverses SplashCallback: it hides the loading land wallpaper first and then
 * turns touch dispatch back on, reaching the activity through the callback's sequence.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.events.CCTouchDispatcher;

class SplashRestoreTask extends ShutdownGuardRunnable {
    final SplashCallback callback;

    SplashRestoreTask(SplashCallback callback, ZooActivity activity) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void execute() {
        callback.outer.activity.zooController.hideLoadingLandWallpaper();
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
    }
}
