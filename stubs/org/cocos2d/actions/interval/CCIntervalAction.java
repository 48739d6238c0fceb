// Stand-in for cocos2d-android's CCIntervalAction (not the original code): an action spread over
// its duration. step() adds the time passed and calls update() with the share done (0 to 1); a
// duration of 0 ends on its first step.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCIntervalAction extends CCFiniteTimeAction {
    protected float elapsed;
    private boolean stepped;

    protected CCIntervalAction(float duration) {
        super(duration);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0;
        stepped = false;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        stepped = true;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return stepped && elapsed >= duration;
    }

    public float getElapsed() {
        return elapsed;
    }
}
