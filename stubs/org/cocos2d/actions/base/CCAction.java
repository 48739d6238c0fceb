// Stand-in for cocos2d-android's CCAction (not the original code): something done to a node over
// frames. start() binds it to its node, step() advances it each frame, stop() runs when it ends
// or is removed. A plain action is done at once. No method is abstract.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCAction {
    public static final int kCCActionTagInvalid = -1;

    protected CCNode target;
    private int tag = kCCActionTagInvalid;

    public void start(CCNode aTarget) {
        target = aTarget;
    }

    public void stop() {
        target = null;
    }

    public boolean isDone() {
        return true;
    }

    /** dt seconds have passed. */
    public void step(float dt) {
    }

    /** time runs from 0 (start) to 1 (end). */
    public void update(float time) {
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
