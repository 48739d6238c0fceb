/*
 * Runnable that does not open the item panel itself but passes a GlOverlayOpenTask to
 * ZooActivity.performGlTask.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.ZooActivity;

class GlOverlayOpener implements Runnable {
    final ZooScene2 scene;
    GlOverlayOpener(ZooScene2 zooScene2) {
        scene = zooScene2;
    }

    @Override
    public void run() {
        ZooActivity.performGlTask(new GlOverlayOpenTask(this));
    }
}
