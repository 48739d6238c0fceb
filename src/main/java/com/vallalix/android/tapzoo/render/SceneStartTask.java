/*
 * Runnable given to the HUD icon that returns the map to multi mode and opens the store.
 */
package com.vallalix.android.tapzoo.render;

class SceneStartTask implements Runnable {
    final ZooScene2 scene;
    SceneStartTask(ZooScene2 zooScene2) {
        scene = zooScene2;
    }

    @Override
    public void run() {
        scene.resetToMultiMode();
    }
}
