/*
 * Each time its event fires, registers a new SplashCallback on the zoo view's touch layer.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.ListenerAdapter;

class SplashSequence extends ListenerAdapter {
    final ZooActivity activity;

    SplashSequence(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent() {
        activity.getZooView().getTouchLayer().addCallback(new SplashCallback(this));
    }
}
