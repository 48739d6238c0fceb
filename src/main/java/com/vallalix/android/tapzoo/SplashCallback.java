/*
 * When the touch layer calls back, stops touch dispatch, shows the loading land wallpaper and
 * posts a SplashRestoreTask with a delay of 2000 that undoes both steps.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.events.CCTouchDispatcher;

import com.vallalix.android.tapzoo.graphics.LayerCallback;

class SplashCallback implements LayerCallback {
    final SplashSequence outer;

    SplashCallback(SplashSequence outer) {
        this.outer = outer;
    }

    @Override
    public void onCallback() {
        CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
        outer.activity.zooController
        .showLoadingLandWallpaper();
        outer.activity.postToMainDelayed(new SplashRestoreTask(this, outer.activity),
                2000);
    }
}
