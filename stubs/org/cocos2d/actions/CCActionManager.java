// Stand-in for cocos2d-android's CCActionManager (not the original code). Each frame the director
// has it step the actions of every target that is not paused; an action that is done is removed
// and then stopped. Removing an action (stopAction, removeAllActions) stops it too.
package org.cocos2d.actions;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
    private static final CCActionManager shared = new CCActionManager();

    private static class Target {
        final CCNode target;
        final ArrayList<CCAction> actions = new ArrayList<CCAction>();
        boolean paused;

        Target(CCNode target, boolean paused) {
            this.target = target;
            this.paused = paused;
        }
    }

    private final ArrayList<Target> targets = new ArrayList<Target>();

    public static CCActionManager sharedManager() {
        return shared;
    }

    private Target find(CCNode target) {
        for (Target t : targets) {
            if (t.target == target) {
                return t;
            }
        }
        return null;
    }

    /** Starts the action on the target at once; the paused flag applies to a new target. */
    public void addAction(CCAction action, CCNode target, boolean paused) {
        Target t = find(target);
        if (t == null) {
            t = new Target(target, paused);
            targets.add(t);
        }
        t.actions.add(action);
        action.start(target);
    }

    public void removeAction(CCAction action) {
        for (Target t : new ArrayList<Target>(targets)) {
            if (t.actions.remove(action)) {
                if (t.actions.isEmpty()) {
                    targets.remove(t);
                }
                action.stop();
                return;
            }
        }
    }

    public void removeAllActions(CCNode target) {
        Target t = find(target);
        if (t != null) {
            targets.remove(t);
            for (CCAction action : t.actions) {
                action.stop();
            }
        }
    }

    public void removeAllActions() {
        ArrayList<Target> all = new ArrayList<Target>(targets);
        targets.clear();
        for (Target t : all) {
            for (CCAction action : t.actions) {
                action.stop();
            }
        }
    }

    public void pauseTarget(CCNode target) {
        Target t = find(target);
        if (t != null) {
            t.paused = true;
        }
    }

    public void resumeTarget(CCNode target) {
        Target t = find(target);
        if (t != null) {
            t.paused = false;
        }
    }

    /** One frame: dt seconds have passed. */
    public void update(float dt) {
        for (Target t : new ArrayList<Target>(targets)) {
            for (CCAction action : new ArrayList<CCAction>(t.actions)) {
                if (t.paused || !t.actions.contains(action)) {
                    continue;
                }
                action.step(dt);
                if (action.isDone() && t.actions.remove(action)) {
                    if (t.actions.isEmpty()) {
                        targets.remove(t);
                    }
                    action.stop();
                }
            }
        }
    }
}
