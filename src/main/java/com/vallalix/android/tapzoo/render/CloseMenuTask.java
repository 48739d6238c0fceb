/*
 * Runnable that closes the scene's store panel; the scene uses it as its close action.
 */
package com.vallalix.android.tapzoo.render;

class CloseMenuTask implements Runnable {
    final ZooScene2 scene;

    CloseMenuTask(ZooScene2 zooScene2) {
        scene = zooScene2;
    }

    @Override
    public void run() {
        scene.storePanel.close();
    }
}
