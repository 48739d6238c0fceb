// Stand-in for cocos2d-android's CCMoveTo (not the original code): moves its node in a straight
// line to a position, through setPosition(float, float).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
    protected final CGPoint endPosition;
    protected CGPoint startPosition;

    protected CCMoveTo(float duration, CGPoint position) {
        super(duration);
        endPosition = CGPoint.ccp(position.x, position.y);
    }

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startPosition = aTarget.getPosition();
    }

    /** Where the move ends for the node it started on. */
    protected CGPoint end() {
        return endPosition;
    }

    @Override
    public void update(float t) {
        if (target != null) {
            CGPoint end = end();
            target.setPosition(startPosition.x + (end.x - startPosition.x) * t,
                    startPosition.y + (end.y - startPosition.y) * t);
        }
    }
}
