package com.vallalix.android.tapzoo;

import org.cocos2d.types.CGPoint;

/**
 * Something that can handle touches, with callbacks for showing and dismissing.
 */
public interface TouchDelegate {
    /**
     * Shared no-op delegate that can be used instead of null.
     */
    public static final TouchDelegate NONE = new NullTouchDelegate();
    boolean containsPoint(CGPoint point);
    void addOnDismiss(Runnable runnable);
    boolean handleTouch(CGPoint point);
    void addOnShow(Runnable runnable);
}
