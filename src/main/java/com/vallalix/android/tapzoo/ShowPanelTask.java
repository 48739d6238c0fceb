/*
 * Action run on stop that makes the HUD layer's sale sparkles visible, skipping the call while
 * that node is null.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.render.RunOnStopAction;

class ShowPanelTask extends RunOnStopAction {
    final ZooHudLayer gameScreen;

    ShowPanelTask(ZooHudLayer gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void run() {
        if (gameScreen.saleSparkles != null) {
            gameScreen.saleSparkles.setVisible(true);
        }
    }
}
