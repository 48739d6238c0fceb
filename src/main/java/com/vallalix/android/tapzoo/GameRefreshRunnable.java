/*
 * Runnable that forwards each run to the HUD layer's onMenuPressed, so that handler can be passed
 * around as a callback.
 */
package com.vallalix.android.tapzoo;

class GameRefreshRunnable implements Runnable {
    final ZooHudLayer gameScreen;

    GameRefreshRunnable(ZooHudLayer gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void run() {
        gameScreen.onMenuPressed();
    }
}
