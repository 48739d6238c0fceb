/*
 * Guarded task, run through the base class's execute hook, that logs a lifecycle debug message and
 * then calls the owner's onModelsReady.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class IntroRemovalTask extends ShutdownGuardRunnable {
    final ZooActivity owner;

    IntroRemovalTask(ZooActivity owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void execute() {
        Logger.logDebugMessage("lifecycle", "running queueIntroScreenRemovalAfterDelay runnable");
        owner.onModelsReady();
    }
}
