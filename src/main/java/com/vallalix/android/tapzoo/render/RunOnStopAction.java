package com.vallalix.android.tapzoo.render;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/**
 * An action that calls {@link #run()} when it stops, e.g. at its place in an
 * action sequence.
 */
public abstract class RunOnStopAction extends CCFiniteTimeAction {
    public RunOnStopAction() {
        this(0.0f);
    }
    
    RunOnStopAction(float d) {
        super(d);
    }

    public abstract void run();
    
    @Override
    public void stop() {
        // Stopping runs the callback, so in a sequence the code runs at this action's place; a
        // zero duration means it runs at once.
        run();
    }
}
