/*
 * Action run on stop that hides the HUD layer's sale sparkles, doing nothing when that node has
 * not been created.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.render.RunOnStopAction;

class HidePanelTask extends RunOnStopAction {
    final ZooHudLayer gameScreen;

    HidePanelTask(ZooHudLayer gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void run() {
        if (gameScreen.saleSparkles != null) {
            gameScreen.saleSparkles.setVisible(false);
        }
    }
}
