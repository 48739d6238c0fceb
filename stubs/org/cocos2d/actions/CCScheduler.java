// Stand-in for cocos2d-android's CCScheduler (not the original code). Each frame the director
// ticks it: the update callbacks run by priority (lowest first), then the interval timers of
// every target that is not paused. Nodes pause and resume their target on onExit/onEnter.
// Callbacks may unschedule themselves or others while they run.
package org.cocos2d.actions;

import java.util.ArrayList;

public class CCScheduler {
    private static final CCScheduler shared = new CCScheduler();

    private static class Update {
        final UpdateCallback callback;
        final int priority;
        boolean paused;
        boolean removed;

        Update(UpdateCallback callback, int priority, boolean paused) {
            this.callback = callback;
            this.priority = priority;
            this.paused = paused;
        }
    }

    private static class Target {
        final Object target;
        final ArrayList<CCTimer> timers = new ArrayList<CCTimer>();
        boolean paused;

        Target(Object target, boolean paused) {
            this.target = target;
            this.paused = paused;
        }
    }

    private final ArrayList<Update> updates = new ArrayList<Update>();
    private final ArrayList<Target> targets = new ArrayList<Target>();

    public static CCScheduler sharedScheduler() {
        return shared;
    }

    private Target find(Object target) {
        for (Target t : targets) {
            if (t.target == target) {
                return t;
            }
        }
        return null;
    }

    /**
     * Calls back every interval seconds for the target. The paused flag applies when the target
     * has no timers yet; otherwise the target's state stays. Scheduling a callback again only
     * changes its interval.
     */
    public CCTimer schedule(UpdateCallback callback, Object target, float interval, boolean paused) {
        Target t = find(target);
        if (t == null) {
            t = new Target(target, paused);
            targets.add(t);
        }
        for (CCTimer timer : t.timers) {
            if (timer.callback == callback) {
                timer.setInterval(interval);
                return timer;
            }
        }
        CCTimer timer = new CCTimer(callback, interval);
        t.timers.add(timer);
        return timer;
    }

    public void unschedule(UpdateCallback callback, Object target) {
        Target t = find(target);
        if (t != null) {
            for (CCTimer timer : new ArrayList<CCTimer>(t.timers)) {
                if (timer.callback == callback) {
                    timer.removed = true;
                    t.timers.remove(timer);
                }
            }
            if (t.timers.isEmpty()) {
                targets.remove(t);
            }
        }
    }

    public void unscheduleAllSelectors(Object target) {
        Target t = find(target);
        if (t != null) {
            for (CCTimer timer : t.timers) {
                timer.removed = true;
            }
            targets.remove(t);
        }
    }

    /** Calls back every frame, in priority order (lowest first, ties in the order added). */
    public void scheduleUpdate(UpdateCallback callback, int priority, boolean paused) {
        for (Update u : updates) {
            if (u.callback == callback) {
                return;
            }
        }
        int i = updates.size();
        while (i > 0 && updates.get(i - 1).priority > priority) {
            i--;
        }
        updates.add(i, new Update(callback, priority, paused));
    }

    public void unscheduleUpdate(UpdateCallback callback) {
        for (Update u : new ArrayList<Update>(updates)) {
            if (u.callback == callback) {
                u.removed = true;
                updates.remove(u);
            }
        }
    }

    public void pauseTarget(Object target) {
        setPaused(target, true);
    }

    public void resumeTarget(Object target) {
        setPaused(target, false);
    }

    private void setPaused(Object target, boolean paused) {
        Target t = find(target);
        if (t != null) {
            t.paused = paused;
        }
        for (Update u : updates) {
            if (u.callback == target) {
                u.paused = paused;
            }
        }
    }

    /** One frame: dt seconds have passed. */
    public void tick(float dt) {
        for (Update u : new ArrayList<Update>(updates)) {
            if (!u.paused && !u.removed) {
                u.callback.update(dt);
            }
        }
        for (Target t : new ArrayList<Target>(targets)) {
            if (t.paused) {
                continue;
            }
            for (CCTimer timer : new ArrayList<CCTimer>(t.timers)) {
                if (!timer.removed && !t.paused) {
                    timer.update(dt);
                }
            }
        }
    }
}
