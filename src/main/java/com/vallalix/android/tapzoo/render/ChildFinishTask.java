package com.vallalix.android.tapzoo.render;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/** Tells an overlay to finish; runs on the GL thread. */
class ChildFinishTask implements GLResourceHelper.GLResourceTask {
    final PopupLayer layer;
    final Overlay child;
    
    ChildFinishTask(PopupLayer layer, Overlay child) {
        this.layer = layer;
        this.child = child;
    }

    @Override
    public void perform(GL10 param) {
        // Only notifies the overlay; removal is left to the overlay.
        child.onFinish();
    }
}
