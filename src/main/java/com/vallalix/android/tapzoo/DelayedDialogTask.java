/*
 * Posted by the HUD after a level change; builds a ShopDialogCreator and runs it immediately.
 */
package com.vallalix.android.tapzoo;

class DelayedDialogTask implements Runnable {
    final ZooHudLayer gameScreen;

    DelayedDialogTask(ZooHudLayer gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void run() {
        new ShopDialogCreator(this, gameScreen.activity)
                .run();
    }
}
