// Stand-in for cocos2d-android's CCRepeatForever (not the original code): each time its action
// ends, stops it and starts it again, carrying over the time past its end; it is never done.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;

    protected CCRepeatForever(CCIntervalAction action) {
        other = action;
    }

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        if (other.isDone() && target != null) {
            float over = other.getElapsed() - other.getDuration();
            other.stop();
            other.start(target);
            other.step(over);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void stop() {
        other.stop();
        super.stop();
    }
}
