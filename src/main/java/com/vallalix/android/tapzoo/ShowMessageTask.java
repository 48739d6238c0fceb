/*
 * Slides the HUD's message bar up from below the screen, holds it, then slides it back down.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;

class ShowMessageTask implements GLResourceHelper.GLResourceTask {
    final ZooHudLayer gameScreen;
    final String message;

    ShowMessageTask(ZooHudLayer gameScreen,
            String message) {
        this.gameScreen = gameScreen;
        this.message = message;
    }

    @Override
    public void perform(GL10 gl) {
        gameScreen.messageLabel.setString(message);
        // The bar rests at y = -scaled(80), just below the screen. Moving it to 0 over 0.25 s
        // reveals it, it stays for 5 s, and it returns over 0.25 s, so about 5.5 s in all.
        CCMoveTo begin = CCMoveTo.action(.25f,
                CGPoint.ccp(0, 0));
        CCDelayTime middle = CCDelayTime.action(5f);
        CCMoveTo end = CCMoveTo.action(.25f,
                CGPoint.ccp(0, -gameScreen.scaled(80)));
        gameScreen.messageBar.runAction(CCSequence.actions(
                begin, middle, end));
    }
}
