package com.vallalix.android.tapzoo;

import android.util.Log;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.render.NodeTouchHandler;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;

/**
 * Routes touches to the topmost {@link TouchDelegate} under them. Delegates are registered per node through
 * {@link #addTouchAction(CCNode, Runnable)}.
 */
public class TouchRouter {

    private static final String TAG = TouchRouter.class.getSimpleName();

    private long lastTouchTime = Long.MIN_VALUE;
    private CCNode node;
    private CCTouchDelegateProtocol touchDelegate;
    protected Map<CCNode, TouchDelegate> handlers;
    public TouchDelegate activeHandler;

    public TouchRouter( CCNode node ) {
        this.node = node;
        handlers = new HashMap<CCNode, TouchDelegate>();
        activeHandler = TouchDelegate.NONE;
    }

    /**
     * A release inside one second of the last accepted release is dropped. The timestamp is taken
     * only when a release gets through, so rejected releases do not extend the window. Starting at
     * Long.MIN_VALUE lets the first release through.
     */
    private boolean isThrottled() {
        long current = Clock.now();
        if ( current < lastTouchTime + 1000 ) {
            return true;
        }
        lastTouchTime = current;
        return false;
    }

    private CGPoint toNodeSpace( MotionEvent e ) {
        return node.convertTouchToNodeSpace( e );
    }

    /**
     * Each owner node keeps a single handler, created on first use; later calls only add another
     * action to it.
     */
    public void addTouchAction( CCNode owner, Runnable action ) {
        TouchDelegate del = handlers.get( owner );
        if ( del == null ) {
            del = new NodeTouchHandler( owner );
            handlers.put( owner, del );
        }
        del.addAction( action );
    }

    /**
     * Return true if a {@link TouchDelegate} is waiting for a touch.
     *
     * @return true if active
     */
    public boolean hasActiveHandler() {
        return activeHandler != TouchDelegate.NONE;
    }

    /**
     * Cancels active handler, if any. This is intended to be called in response to the cancellation of a touch event.
     *
     * @return true if a handler was active
     */
    public boolean cancelActiveHandler() {
        if ( hasActiveHandler() ) {
            activeHandler = TouchDelegate.NONE;
            return true;
        }
        return false;
    }

    /**
     * Takes the action off the owner's handler; the handler stays registered. Owners with no
     * handler are ignored.
     */
    public void removeTouchAction( CCNode owner, Runnable action ) {
        TouchDelegate del = handlers.get( owner );
        if ( del != null ) {
            del.removeAction( action );
        }
    }

    /**
     * A new hit test runs when no handler is active, or when the event has exactly one pointer.
     * Extra pointers that arrive while a handler is active keep that handler. Returning false
     * declines the touch when nothing is hit.
     */
    public boolean onTouchesBegan( MotionEvent event ) {
        if ( activeHandler == TouchDelegate.NONE || event.getPointerCount() == 1 ) {
            activeHandler = findHandlerAt( event );
            if ( activeHandler == TouchDelegate.NONE ) {
                return false;
            }
        }
        return true;
    }

    /**
     * The adapter is created lazily and reused, so repeated calls give the same instance.
     */
    public CCTouchDelegateProtocol getTouchDelegate() {
        if ( touchDelegate == null ) {
            touchDelegate = new TouchRouterDelegate( this );
        }
        return touchDelegate;
    }

    /**
     * Finds an available handler under the event.
     *
     * @param event
     *            The event
     *
     * @return The handler with the highest z order containing the point, or {@link TouchDelegate#NONE} if there is
     *         none.
     */
    TouchDelegate findHandlerAt( MotionEvent event ) {
        CGPoint p = toNodeSpace( event );
        int bestz = Integer.MIN_VALUE;
        TouchDelegate owner = TouchDelegate.NONE;
        for ( Map.Entry<CCNode, TouchDelegate> entry : handlers.entrySet() ) {
            // The strict ">" means that when two handlers share a z order, the first one met wins.
            // HashMap iteration order is unspecified, so ties resolve arbitrarily. The z order is
            // checked before the hit test, which skips containsPoint for lower nodes.
            if ( entry.getKey().getZOrder() > bestz ) {
                if ( entry.getValue().containsPoint( p ) ) {
                    owner = entry.getValue();
                    bestz = entry.getKey().getZOrder();
                }
            }
        }
        return owner;
    }

    public boolean onTouchesEnded( MotionEvent event ) {
        if ( isThrottled() ) {
            return false;
        }
        // The active handler is cleared only when the release lands inside it. A release outside
        // its bounds leaves it active until the next began or cancel.
        if ( activeHandler != TouchDelegate.NONE ) {
            CGPoint p = toNodeSpace( event );
            if ( activeHandler.containsPoint( p ) ) {
                boolean handled = activeHandler.handleTouch( p );
                activeHandler = TouchDelegate.NONE;
                return handled;
            }
            /*
             * Touches that end up outside the bounds of the handler are ignored.
             */
            Log.d(TAG, "Touch ended outside handler bounds; ignoring");
        }
        return false;
    }

}
