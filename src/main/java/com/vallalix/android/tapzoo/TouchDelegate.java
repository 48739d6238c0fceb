package com.vallalix.android.tapzoo;

import org.cocos2d.types.CGPoint;

/**
 * Something that can handle touches, with actions that run on a touch.
 */
public interface TouchDelegate {
    /**
     * Shared no-op delegate that can be used instead of null.
     */
    public static final TouchDelegate NONE = new NullTouchDelegate();
    boolean containsPoint(CGPoint point);
    void addAction(Runnable runnable);
    boolean handleTouch(CGPoint point);
    void removeAction(Runnable runnable);
}
