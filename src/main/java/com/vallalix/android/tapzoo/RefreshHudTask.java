/*
 * GL-thread task that redraws the HUD's labels and experience bar for one level; onChanged queues
 * it after every player-state change.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class RefreshHudTask implements GLResourceHelper.GLResourceTask {
    final ZooHudLayer gameScreen;
    final int level;

    RefreshHudTask(ZooHudLayer gameScreen,
            int level) {
        this.gameScreen = gameScreen;
        this.level = level;
    }

    @Override
    public void perform(GL10 gl) {
        gameScreen.refreshLabels(level);
    }
}
