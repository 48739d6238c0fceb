/*
 * No-op TouchDelegate behind TouchDelegate.NONE: it contains no point, reports every touch as
 * unhandled, and ignores added or removed actions.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.types.CGPoint;

/**
 * Claims no points, handles no touches, and ignores actions.
 */
final class NullTouchDelegate implements TouchDelegate {
    @Override
    public boolean containsPoint(CGPoint point) {
        return false;
    }

    @Override
    public void addAction(Runnable runnable) {}

    @Override
    public boolean handleTouch(CGPoint point) {
        return false;
    }

    @Override
    public void removeAction(Runnable runnable) {}
}
