package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.ControllerHolder;
import com.vallalix.android.tapzoo.ZooActivity;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public abstract class Overlay extends CCColorLayer {

    protected CGSize scaledSize;
    protected ZooActivity activity;

    // Opaque black background.
    protected Overlay(ZooActivity activity) {
        // The overlay blocks the view behind it with solid black.
        super(ccColor4B.ccc4(0, 0, 0, 255));
        this.activity = activity;
    }

    final PopupLayer getParentLayer() {
        // Finds the layer through the event bus the PopupLayer registered itself with.
        return getEventBus().getController();
    }

    protected ControllerHolder getEventBus() {
        return activity.getGameMenu();
    }

    public abstract void onAdded();

    public abstract void onRemoved();

    public abstract void onFinish();

    public void dismiss() {
        // Hiding runs on the GL thread via HideTask, not at once.
        ZooActivity.performGlTask(new HideTask(this));
    }

    public void show() {
        ZooActivity.performGlTask(new ShowTask(this));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Overlays do not by default allow multiple instances to be added to the
     * parent layer. Extend the class to override this.
     * 
     * @return {@code true} if allowing more than one instance of this class to
     *         be added to the parent, {@code false} otherwise.
     */
    public boolean allowsDuplicate() {
        return false;
    }
}
