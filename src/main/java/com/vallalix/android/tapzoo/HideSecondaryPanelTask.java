/*
 * Action run on stop that hides the HUD layer's value-pack sparkles; a null node is skipped rather
 * than dereferenced.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.render.RunOnStopAction;

class HideSecondaryPanelTask extends RunOnStopAction {
    final ZooHudLayer gameScreen;

    HideSecondaryPanelTask(ZooHudLayer gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void run() {
        if (gameScreen.valuePackSparkles != null) {
            gameScreen.valuePackSparkles.setVisible(false);
        }
    }
}
