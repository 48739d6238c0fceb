/*
 * Final step of the floating label's action sequence: once the move and fade finish, detaches the
 * label from the view's sprite with cleanup.
 */
package com.vallalix.android.tapzoo.render;

import org.cocos2d.opengl.CCBitmapFontAtlas;

/** Remove the label on action stop. */
class LabelRemover extends RunOnStopAction {
    final CoinRewardView view;
    final CCBitmapFontAtlas label;

    LabelRemover(CoinRewardView coinRewardView, CCBitmapFontAtlas label) {
        view = coinRewardView;
        this.label = label;
    }

    @Override
    public void run() {
        view.getSprite().removeChild(label, true);
    }
}
