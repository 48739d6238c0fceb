// Stand-in for cocos2d-android's CCSequence (not the original code): runs its actions one after
// the other. Each one is started when the sequence reaches it and stopped (exactly once) as soon
// as it is over, so a zero-length action starts and stops at its place; stopping the sequence
// early stops only the action that is running.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    /** Actions started so far, and actions over (and stopped) so far. */
    private int started, finished;

    protected CCSequence(CCFiniteTimeAction[] actions) {
        super(total(actions));
        this.actions = actions;
    }

    private static float total(CCFiniteTimeAction[] actions) {
        float sum = 0;
        for (CCFiniteTimeAction a : actions) {
            sum += a.getDuration();
        }
        return sum;
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSequence(all);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        started = 0;
        finished = 0;
    }

    @Override
    public void update(float t) {
        float time = t * duration;
        float begin = 0;
        for (int i = 0; i < finished; i++) {
            begin += actions[i].getDuration();
        }
        while (finished < actions.length && target != null) {
            CCFiniteTimeAction a = actions[finished];
            float d = a.getDuration();
            if (started == finished) {
                started++;
                a.start(target);
                if (target == null) {
                    return;
                }
            }
            if (t < 1 && time < begin + d) {
                a.update((time - begin) / d);
                return;
            }
            a.update(1);
            if (target == null) {
                return;
            }
            finished++;
            a.stop();
            begin += d;
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (started > finished) {
            CCFiniteTimeAction running = actions[finished];
            finished = started;
            running.stop();
        }
    }
}
