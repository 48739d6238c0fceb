/*
 * Runs through the GL resource helper to show a reward label. It resets the view's shared label,
 * sets its text, adds it to the view's sprite and starts its float-and-fade sequence, which ends
 * by removing it.
 */
package com.vallalix.android.tapzoo.render;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.GLResourceHelper;

class LabelTextTask implements GLResourceHelper.GLResourceTask {
    final CoinRewardView view;

    LabelTextTask(CoinRewardView coinRewardView) {
        view = coinRewardView;
    }

    @Override
    public void perform(GL10 gl) {
        CCBitmapFontAtlas label = view.createLabel();
        label.setString(view.getLabelText());
        view.getSprite().addChild(label);
        label.runAction(view.buildLabelAction(label));
    }
}
