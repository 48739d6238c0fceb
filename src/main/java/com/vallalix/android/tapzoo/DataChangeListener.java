/*
 * Change listener that reacts to any notification by asking the HUD layer to refresh its sale
 * badge, without inspecting what changed.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.listener.ChangeListener;

class DataChangeListener implements ChangeListener {
    final ZooHudLayer gameScreen;

    DataChangeListener(ZooHudLayer gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void notifyChanged() {
        gameScreen.updateSaleBadge();
    }
}
