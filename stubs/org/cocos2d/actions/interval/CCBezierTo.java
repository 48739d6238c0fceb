// Stand-in for cocos2d-android's CCBezierTo (not the original code): moves its node along a cubic
// Bezier curve from where it starts, through the two control points, to the end position.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierTo extends CCIntervalAction {
    private final CGPoint c1, c2, end;
    private CGPoint from;

    protected CCBezierTo(float duration, CCBezierConfig config) {
        super(duration);
        c1 = CGPoint.ccp(config.controlPoint_1.x, config.controlPoint_1.y);
        c2 = CGPoint.ccp(config.controlPoint_2.x, config.controlPoint_2.y);
        end = CGPoint.ccp(config.endPosition.x, config.endPosition.y);
    }

    public static CCBezierTo action(float duration, CCBezierConfig config) {
        return new CCBezierTo(duration, config);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        from = aTarget.getPosition();
    }

    private static float bezier(float a, float b, float c, float d, float t) {
        float u = 1 - t;
        return u * u * u * a + 3 * u * u * t * b + 3 * u * t * t * c + t * t * t * d;
    }

    @Override
    public void update(float t) {
        if (target != null) {
            target.setPosition(bezier(from.x, c1.x, c2.x, end.x, t),
                    bezier(from.y, c1.y, c2.y, end.y, t));
        }
    }
}
