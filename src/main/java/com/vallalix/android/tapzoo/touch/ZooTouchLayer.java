package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooCameraLayer;
import com.vallalix.android.tapzoo.dialogs.ItemPlacement;
import com.vallalix.android.tapzoo.graphics.LayerCallback;
import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.GridSize;
import com.vallalix.android.tapzoo.render.CoinViewBase;
import com.vallalix.android.tapzoo.render.ItemDragger;
import com.vallalix.android.tapzoo.render.ItemListener;
import com.vallalix.android.tapzoo.states.GridState;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Takes the touches on the zoo map, after the popups, menus, tutorial and HUD have passed them
 * on. Dragging one finger pans the camera and pinching zooms it. A tap acts on the object under it
 * by the render mode (see {@link GridState}). While an item is being placed or moved, the finger
 * drags it instead, and a double tap drops it where it fits.
 */
public class ZooTouchLayer extends CCLayer implements UpdateCallback {
    /** Below the HUD (1) and the tutorial (0), which take their touches first. */
    private static final int TOUCH_PRIORITY = 10;
    /** A touch that moves less than this many pixels is a tap. */
    private static final float TAP_SLOP = 10;
    /** A second tap within this many milliseconds drops the item being dragged. */
    private static final long DOUBLE_TAP_MILLIS = 500;

    final ZooActivity activity;
    private final ZooCameraLayer camera;
    private final GridState gridState;
    private RenderMode mode = RenderMode.MULTI;
    /** The grid state, or the dragger while an item is being placed or moved. */
    private Object activeState;
    private final List<LayerCallback> callbacks = new ArrayList<LayerCallback>();

    /** The map point the finger holds while panning; null until it moves alone. */
    private CGPoint grabbed;
    private float downX;
    private float downY;
    private boolean tap;
    private float pinchDistance;
    /**
     * Older than the double-tap window, so the first tap at any time from 0 on counts as single.
     */
    private long lastTapTime = -DOUBLE_TAP_MILLIS - 1;

    public ZooTouchLayer(ZooActivity activity, ZooCameraLayer camera) {
        this.activity = activity;
        this.camera = camera;
        gridState = new GridState(activity, this);
        activeState = gridState;
        // True swallows touches, so delegates after this one never see them.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, TOUCH_PRIORITY, true);
    }

    /**
     * An item still being dragged goes back where it was, or off the map if it was new.
     */
    public void setRenderMode(RenderMode renderMode) {
        // Cancelled first, so switching tools never leaves an item floating.
        if (activeState instanceof ItemDragger) {
            ((ItemDragger) activeState).cancel();
            activeState = gridState;
        }
        mode = renderMode;
    }

    /**
     * A {@link GridState} while the map is idle, the {@link ItemDragger} while an item is dragged.
     */
    public Object getActiveState() {
        return activeState;
    }

    /**
     * Runs the callback once on the next frame.
     */
    public void addCallback(LayerCallback callback) {
        // Scheduled only with the first pending callback; update unschedules itself after one
        // frame.
        if (callbacks.isEmpty()) {
            schedule(this);
        }
        callbacks.add(callback);
    }

    @Override
    public void update(float dt) {
        unschedule(this);
        // Copied and cleared before running, so a callback added by a callback waits for the next
        // frame.
        List<LayerCallback> due = new ArrayList<LayerCallback>(callbacks);
        callbacks.clear();
        for (LayerCallback callback : due) {
            callback.onCallback();
        }
    }

    /**
     * Puts a new item of the given type on the map to be dragged into place; once dropped it joins
     * the grid and the listener gets it.
     */
    public void placeItem(AnimalItem item, ItemListener listener, ItemPlacement placement) {
        GameGrid grid = activity.getBuildings().getGameGrid();
        beginDrag(item.createObject(grid), new PlacementListener(this, grid, listener, placement));
    }

    /**
     * Picks up an object on the map to be dragged to another place.
     */
    public void beginMove(GridObject object) {
        // No grid or listener marks this as a move, so the drop does not add the object again.
        beginDrag(object, new PlacementListener(this, null, null, null));
    }

    private void beginDrag(GridObject object, ItemListener dropListener) {
        GridObjectLayer buildings = activity.getBuildings();
        CoinViewBase view = buildings.loadSprite(object);
        ItemDragger dragger = new ItemDragger(view, buildings.getGameGrid(), buildings);
        dragger.setDropListener(dropListener);
        activeState = dragger;
        // Starts the drag at the sprite's own position, so the item does not jump.
        dragger.onDrag(view.getPosition().x, view.getPosition().y);
    }

    /**
     * Back to the idle state once a dragged item is dropped.
     */
    void endDrag() {
        activeState = gridState;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            downX = event.getX();
            downY = event.getY();
            tap = true;
            // The held point is taken on touch-down, so once the finger leaves the tap slop it
            // pans from there.
            grabbed = convertTouchToNodeSpace(event);
        } else {
            tap = false;
            grabbed = null;
            // A second finger ends any tap and panning; later moves zoom by the change in finger
            // spread.
            pinchDistance = pinchDistance(event);
            CGPoint focus = CCDirector.sharedDirector().convertToGL(
                    (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            camera.setFocusPoint(focus.x, focus.y);
        }
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            float distance = pinchDistance(event);
            // Zero after a lift, so the first move of a new pinch only records the distance. A
            // spread going from 200 to 220 pixels zooms by 1.1.
            if (pinchDistance > 0) {
                camera.zoomBy(distance / pinchDistance);
            }
            pinchDistance = distance;
            return true;
        }
        // Each axis is checked on its own, so a move of 9 by 9 pixels is still a tap. Once over,
        // tap stays false for this touch.
        if (tap && Math.abs(event.getX() - downX) < TAP_SLOP
                && Math.abs(event.getY() - downY) < TAP_SLOP) {
            return true;
        }
        tap = false;
        CGPoint point = convertTouchToNodeSpace(event);
        if (activeState instanceof ItemDragger) {
            ((ItemDragger) activeState).onDrag(point.x, point.y);
        } else if (grabbed == null) {
            grabbed = point;
        } else {
            // The held point stays fixed, so each move pans by the whole offset from it, scaled by
            // the camera.
            camera.panBy((point.x - grabbed.x) * camera.getScale(),
                    (point.y - grabbed.y) * camera.getScale());
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            // One finger of a pinch lifted; the other takes up panning afresh.
            grabbed = null;
            pinchDistance = 0;
        } else if (tap) {
            // Event time is in milliseconds, matching DOUBLE_TAP_MILLIS.
            onTap(convertTouchToNodeSpace(event), event.getEventTime());
        }
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        // A cancelled touch never counts as a tap.
        tap = false;
        return true;
    }

    private void onTap(CGPoint point, long time) {
        if (activeState instanceof ItemDragger) {
            ItemDragger dragger = (ItemDragger) activeState;
            if (time - lastTapTime <= DOUBLE_TAP_MILLIS) {
                dragger.onDrop();
            } else {
                dragger.onDrag(point.x, point.y);
            }
        } else {
            GridObject object = findObjectAt(point);
            if (object != null) {
                gridState.onTap(object, mode);
            }
        }
        // Kept across states: a tap that starts a move, followed by another within 500 ms, drops
        // the item at once.
        lastTapTime = time;
    }

    /**
     * The tappable object covering the grid cell under the map point, or null.
     */
    private GridObject findObjectAt(CGPoint point) {
        // Where objects overlap, the first in getAllObjects order wins.
        GridPoint cell = GridPoint.fromPoint(point);
        for (GridObject object : activity.getBuildings().getGameGrid().getAllObjects()) {
            GridPoint origin = object.getPosition();
            GridSize size = object.getGridSize();
            if (object.isTappable()
                    && cell.x >= origin.x && cell.x < origin.x + size.getGridWidth()
                    && cell.y >= origin.y && cell.y < origin.y + size.getGridHeight()) {
                return object;
            }
        }
        return null;
    }

    /**
     * Needs two pointers; only called when the event has more than one.
     */
    private static float pinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
