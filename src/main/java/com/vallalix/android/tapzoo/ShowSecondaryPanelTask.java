/*
 * Action run on stop that makes the HUD layer's value-pack sparkles visible, skipping the call
 * while that node is null.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.render.RunOnStopAction;

class ShowSecondaryPanelTask extends RunOnStopAction {
    final ZooHudLayer gameScreen;

    ShowSecondaryPanelTask(ZooHudLayer gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void run() {
        if (gameScreen.valuePackSparkles != null) {
            gameScreen.valuePackSparkles.setVisible(true);
        }
    }
}
