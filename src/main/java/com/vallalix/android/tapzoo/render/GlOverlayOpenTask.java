/*
 * Task run with a GL context that opens the item panel of the scene held by its opener;
 * GlOverlayOpener hands it to the activity.
 */
package com.vallalix.android.tapzoo.render;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class GlOverlayOpenTask implements GLResourceHelper.GLResourceTask {
    final GlOverlayOpener opener;
    GlOverlayOpenTask(GlOverlayOpener glOverlayOpener) {
        opener = glOverlayOpener;
    }

    @Override
    public void perform(GL10 gl) {
        opener.scene.openItemPanel();
    }
}
