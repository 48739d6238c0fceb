/*
 * Runnable that opens the scene's overlay menu; the store panel uses it as its store action.
 */
package com.vallalix.android.tapzoo.render;

class OpenOverlayTask implements Runnable {
    final ZooScene2 scene;

    OpenOverlayTask(ZooScene2 zooScene2) {
        scene = zooScene2;
    }

    @Override
    public void run() {
        scene.openOverlay();
    }
}
