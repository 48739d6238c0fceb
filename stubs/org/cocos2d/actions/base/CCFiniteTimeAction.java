// Stand-in for cocos2d-android's CCFiniteTimeAction (not the original code): an action with a
// duration in seconds. No method is abstract.
package org.cocos2d.actions.base;

public class CCFiniteTimeAction extends CCAction {
    protected float duration;

    public CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }
}
