package com.vallalix.android.tapzoo.render;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.ControllerHolder;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ScreenScaler;

import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/**
 * The floating layer which manages "in-game" overlay views that block
 * interaction with the cocos scenes underneath.
 */
public class PopupLayer extends CCLayer {

    private static final String TAG = PopupLayer.class.getSimpleName();
    private CGSize scaledSize;
    private ZooActivity activity;

    public PopupLayer(ZooActivity activity) {
        this.activity = activity;
        // Bottom-left anchor, so scaling grows the layer from the screen origin.
        setAnchorPoint(0, 0);
        applyScreenScale();
        CCTouchDispatcher.sharedDispatcher()
                .addTargetedDelegate(this, -5, true);
        getEventBus().setController(this);
    }

    private boolean hasChildOfClass(Class<? extends Overlay> nodeClass) {
        List<CCNode> children = getChildren();
        if (children != null) {
            for (CCNode node : children) {
                // Matches the exact class only; subclasses count as different types.
                if (node.getClass() == nodeClass) {
                    return true;
                }
            }
        }
        return false;
    }

    private static CGSize copySize(CGSize orig) {
        return CGSize.make(orig.width, orig.height);
    }

    private boolean isActive() {
        List<CCNode> children = getChildren();
        // The layer counts as active when it has any child, overlay or not.
        boolean result = children == null || children.isEmpty() ? false : true;
        Logger.logDebugMessage(TAG, "isActive() : " + result);
        return result;
    }

    /**
     * Adjusts the scaling and sizing of the view to address
     * differences in screen densities.
     */
    private void applyScreenScale() {
        // ScreenScaler.init must have run before this layer is built.
        DisplayMetrics metrics = ScreenScaler.getInstance().getMetrics2();
        int scalableWidth = 0, scalableHeight = 320;

        if (metrics.heightPixels < metrics.widthPixels) {
            // Landscape, scale the height to 320px
            scalableWidth = Math.round(metrics.widthPixels
                    / (float) metrics.heightPixels * scalableHeight);
            setScale(metrics.heightPixels / (float) scalableHeight);
        } else {
            // Portrait, scale the width to 320px
            scalableWidth = Math.round(metrics.heightPixels
                    / (float) metrics.widthPixels * scalableHeight);
            setScale(metrics.widthPixels / (float) scalableHeight);
        }

        Logger.logDebugMessage(TAG, "Scale set to " + getScale());
        scaledSize = CGSize.make(scalableWidth, scalableHeight);
    }

    private Overlay findTopOverlay() {
        List<CCNode> children = getChildren();
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                CCNode node = children.get(i);
                if (node instanceof Overlay) {
                    return (Overlay) node;
                }
            }
        }
        return null;
    }

    /**
     * Checks that there isn't already an overlay of the same exact type
     * (unless duplicates are allowed), resets the size of the overlay, and
     * pauses the game if this is the first overlay.
     */
    public void addOverlay(Overlay overlay) {
        if (overlay.allowsDuplicate() || !hasChildOfClass(overlay.getClass())) {
            // Each overlay gets its own copy so it cannot change the layer's shared size.
            overlay.scaledSize = copySize(scaledSize);
            overlay.setContentSize(scaledSize);
            // Checked before adding, so the game pauses only for the first overlay.
            if (!isActive()) {
                activity.pauseZooScene(true);
            }
            // onAdded runs before the overlay joins the layer.
            overlay.onAdded();
            addChild(overlay);
        }
    }

    /**
     * Asks the top-level overlay to finish, on the GL thread.
     * 
     * @return {@code true} if an overlay was found, {@code false} if no
     *         overlays were present.
     */
    public boolean popOverlay() {
        final Overlay top = findTopOverlay();
        if (top != null) {
            // Returns true as soon as the task is queued; the overlay finishes later on the GL
            // thread.
            ZooActivity.performGlTask(new ChildFinishTask(this, top));
            return true;
        }
        return false;
    }

    /**
     * Removes the overlay from the layer, resumes the scene if no overlays
     * remain, and notifies the overlay.
     */
    public void removeOverlay(Overlay overlay) {
        // Removed before the check, so the scene resumes once the last child is gone.
        removeChild(overlay, true);
        if (!isActive()) {
            activity.resumeZooScene();            
        }
        overlay.onRemoved();
    }

    /**
     * We return {@code true} for any touch we receive while the layer has at
     * least one overlay, so the overlays block interaction with the scenes
     * underneath.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Returning true when active swallows the touch so scenes below do not get it.
        return isActive();
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return isActive();
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return isActive();
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return isActive();
    }

    protected ControllerHolder getEventBus() {
        return activity.getGameMenu();
    }

}
