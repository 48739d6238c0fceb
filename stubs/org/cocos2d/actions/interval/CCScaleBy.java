// Stand-in for cocos2d-android's CCScaleBy (not the original code): multiplies its node's scale.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleBy extends CCIntervalAction {
    private final float factor;
    private float startX, startY;

    protected CCScaleBy(float duration, float factor) {
        super(duration);
        this.factor = factor;
    }

    public static CCScaleBy action(float duration, float factor) {
        return new CCScaleBy(duration, factor);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startX = aTarget.getScaleX();
        startY = aTarget.getScaleY();
    }

    @Override
    public void update(float t) {
        if (target != null) {
            target.setScaleX(startX + (startX * factor - startX) * t);
            target.setScaleY(startY + (startY * factor - startY) * t);
        }
    }
}
