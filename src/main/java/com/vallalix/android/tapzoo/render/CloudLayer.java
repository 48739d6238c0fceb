package com.vallalix.android.tapzoo.render;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;

/** Layer holding the clouds; starts the controller once it is drawn. */
public class CloudLayer extends CCLayer {
    private CloudController controller;

    public CloudLayer(CloudController controller) {
        this.controller = controller;
    }

    @Override
    public void visit(GL10 gl) {
        super.visit(gl);
        // Checked on every visit, so the controller starts on the first frame drawn after both
        // textures finish loading; later calls do nothing.
        controller.startIfLoaded();
    }
}
