package com.vallalix.android.tapzoo;

import static java.lang.Math.max;
import static java.lang.Math.min;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.GridRect;
import com.vallalix.android.tapzoo.render.CloudController;

/**
 * Camera layer whose position and scale pan and zoom the world. Positions are clamped to a box set
 * by updateBounds and multiplied by the current scale. Zoom stays between minZoom and 1.5 and is
 * pivoted around the point given to setFocusPoint. A CloudController set through setListener is
 * told of zoom and bound changes.
 */
public class ZooCameraLayer extends CCLayer {
    private GridPoint topLeft;
    private GridPoint topRight;
    private GridPoint bottomLeft;
    private GridPoint bottomRight;
    private CloudController listener;
    private CGPoint minBound = CGPoint.ccp(0, 0);
    private CGPoint maxBound = CGPoint.ccp(0, 0);
    public float minZoom = 0.3F;
    /**
     * anchorX and anchorY start equal to the anchor point, so zooming before any setFocusPoint
     * pans by nothing.
     */
    private CGPoint anchorPoint = getAnchorPointInPixels();
    private float anchorX = anchorPoint.x;
    private float anchorY = anchorPoint.y;

    /**
     * These are the starting scale and position, used until resetView or a zoom or pan changes
     * them.
     */
    public ZooCameraLayer() {
        setScale(1.3f);
        setPosition(460, 30);
    }

    /**
     * Each axis is limited to [min × scale, max × scale], with the max applied last, so it wins if
     * the range is inverted. For example, with bounds -400 and 900 at scale 0.5, x = 600 becomes
     * 450.
     */
    private CGPoint clampToBounds(CGPoint position) {
        float scale = getScale();
        return CGPoint.ccp(
                min(max(position.x, minBound.x * scale), maxBound.x * scale),
                min(max(position.y, minBound.y * scale), maxBound.y * scale));
    }

    public float getMinZoom() {
        return minZoom;
    }

    /**
     * For example, minBound (-100,64), maxBound (700,400) and minZoom 0.5 give the midpoint
     * (300,232) and the position (150,116).
     */
    public void resetView() {
        setPosition(CGPoint.ccpMult(
                CGPoint.ccpMidpoint(maxBound, minBound), minZoom));
        setScale(minZoom);
    }

    /**
     * The field is cleared before detach runs, so listener is already null during detach.
     */
    public void removeListener() {
        if (listener != null) {
            CloudController oldListener = listener;
            listener = null;
            oldListener.detach();
        }
    }

    /**
     * The new controller is attached directly and is not stored in listener, so zoom and bound
     * notifications reach only a controller given through setListener.
     */
    public void addCloudsListener() {
        if (Feature.Clouds.enabled) {
            new CloudController().attachToScene(this);
        }
    }

    public CGPoint getMinBound() {
        return minBound;
    }

    public CGPoint getMaxBound() {
        return maxBound;
    }

    /**
     * A NaN factor is ignored. setScale comes before panBy so the clamp uses the new scale. For
     * example, at scale 1.0 a factor of 2 is capped at 1.5; with a focus offset of 100 that pans
     * by 50, and the anchor shifts by the same 50 for the next zoom.
     */
    public void zoomBy(float scale) {
        if (!Float.isNaN(scale)) {
            float oldScale = getScale();
            float newScale = min(max(oldScale * scale, minZoom), 1.5f);
            setScale(newScale);

            float actualScale = newScale / oldScale;
            float xc = anchorPoint.x - anchorX;
            float yc = anchorPoint.y - anchorY;
            float dx = xc * (actualScale - 1);
            float dy = yc * (actualScale - 1);

            panBy(dx, dy);
            anchorX -= dx;
            anchorY -= dy;

            if (listener != null) {
                listener.updateCloudOpacity();
            }
        }
    }

    public void panBy(float x, float y) {
        setPosition(clampToBounds(CGPoint
                .ccpAdd(getPosition(), CGPoint.ccp(x, y))));
    }

    /**
     * Passing the current listener again does nothing, and a different one detaches the old one
     * first. newListener must not be null, since attachToScene is called on it.
     */
    public void setListener(CloudController newListener) {
        if (listener != null) {
            if (listener != newListener) {
                removeListener();
            } else {
                return;
            }
        }
        listener = newListener;
        listener.attachToScene(this);
    }

    /**
     * Needs at least two rects and uses only their sizes. The margins are 64 on each side. minZoom
     * becomes display width / (yBottom - yTop + 180): for example, width 800, yBottom 1000 and
     * yTop -200 give about 0.58, minBound.x -936 and maxBound.x 936.
     */
    public void updateBounds(List<GridRect> bounds) {

        this.bottomLeft = GridPoint.fromSize(bounds.get(0).size);
        this.bottomRight = GridPoint.fromSize(bounds.get(1).size);
        float xRight = max(bottomLeft.toPoint().y, bottomRight.toPoint().y);

        GridPoint Right1 = new GridPoint(bounds.get(0).size.width, 0.0f);
        GridPoint Right2 = new GridPoint(bounds.get(1).size.width, 0.0f);
        topLeft = new GridPoint(0.0f, bounds.get(0).size.height);
        topRight = new GridPoint(0.0f, bounds.get(1).size.height);
        float yBottom = max(Right1.toPoint().x, Right2.toPoint().x);
        float yTop = min(topLeft.toPoint().x, topRight.toPoint().x);

        CGSize size = CCDirector.sharedDirector().displaySize();
        minBound.x = -yBottom + 64;
        minBound.y = -xRight + 64;
        maxBound.x = size.width - yTop - 64;
        // The upper y bound depends only on the display height.
        maxBound.y = size.getHeight() - 64;

        minZoom = size.width / (yBottom - yTop + 180);

        if (listener != null) {
            listener.refreshBounds();
        }
    }

    /**
     * Provides the location that zoom interactions will be focused around.
     * 
     * @param x
     * @param y
     */
    public void setFocusPoint(float x, float y) {
        // The focus is stored relative to the layer position. For example, a touch at (400,300)
        // with the position at (460,30) gives (-60,270).
        CGPoint pos = this.getPosition();
        anchorX = x - pos.x;
        anchorY = y - pos.y;
    }
}
