// Stand-in for cocos2d-android's CCMoveBy (not the original code): moves its node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    protected CCMoveBy(float duration, CGPoint delta) {
        super(duration, delta);
    }

    public static CCMoveBy action(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    @Override
    protected CGPoint end() {
        return CGPoint.ccpAdd(startPosition, endPosition);
    }

    public CCMoveBy reverse() {
        return new CCMoveBy(duration, CGPoint.ccp(-endPosition.x, -endPosition.y));
    }
}
