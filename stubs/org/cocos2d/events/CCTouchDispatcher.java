// Stand-in for cocos2d-android's CCTouchDispatcher (not the original code). CCGLSurfaceView queues
// its MotionEvents here; each frame they go to the targeted delegates, lowest priority value
// first (ties in the order added). A delegate whose ccTouchesBegan returns true claims that
// pointer and gets its moves, end or cancel; a claiming delegate that swallows keeps the event
// from the delegates after it. While dispatch is off, queued events are dropped.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
    private static final CCTouchDispatcher shared = new CCTouchDispatcher();

    private static class TouchHandler {
        final CCTouchDelegateProtocol delegate;
        final int priority;
        final boolean swallows;
        final HashSet<Integer> claimed = new HashSet<Integer>();
        boolean removed;

        TouchHandler(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    private final ArrayList<TouchHandler> handlers = new ArrayList<TouchHandler>();
    private final ConcurrentLinkedQueue<MotionEvent> queue = new ConcurrentLinkedQueue<MotionEvent>();
    private volatile boolean dispatchEvents = true;

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
        int i = handlers.size();
        while (i > 0 && handlers.get(i - 1).priority > priority) {
            i--;
        }
        handlers.add(i, new TouchHandler(delegate, priority, swallowsTouches));
    }

    public void removeDelegate(CCTouchDelegateProtocol delegate) {
        for (TouchHandler h : new ArrayList<TouchHandler>(handlers)) {
            if (h.delegate == delegate) {
                h.removed = true;
                handlers.remove(h);
            }
        }
    }

    public void removeAllDelegates() {
        for (TouchHandler h : handlers) {
            h.removed = true;
        }
        handlers.clear();
    }

    public void setDispatchEvents(boolean dispatch) {
        dispatchEvents = dispatch;
    }

    /** Keeps a copy of the event (the view recycles its own) for the next frame. */
    public void queueMotionEvent(MotionEvent event) {
        queue.add(MotionEvent.obtain(event));
    }

    /** Called by the director once a frame. */
    public void dispatchQueuedEvents() {
        MotionEvent event;
        while ((event = queue.poll()) != null) {
            if (dispatchEvents) {
                dispatch(event);
            }
            event.recycle();
        }
    }

    private void dispatch(MotionEvent event) {
        int action = event.getActionMasked();
        Integer pointer = event.getPointerId(event.getActionIndex());
        for (TouchHandler h : new ArrayList<TouchHandler>(handlers)) {
            if (h.removed) {
                continue;
            }
            boolean claimed;
            switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                claimed = h.delegate.ccTouchesBegan(event);
                if (claimed) {
                    h.claimed.add(pointer);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                claimed = !h.claimed.isEmpty();
                if (claimed) {
                    h.delegate.ccTouchesMoved(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                claimed = h.claimed.remove(pointer);
                if (claimed) {
                    h.delegate.ccTouchesEnded(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                claimed = !h.claimed.isEmpty();
                h.claimed.clear();
                if (claimed) {
                    h.delegate.ccTouchesCancelled(event);
                }
                break;
            default:
                claimed = false;
            }
            if (claimed && h.swallows) {
                break;
            }
        }
    }
}
