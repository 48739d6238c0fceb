package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class IntroRemovalTask extends ShutdownGuardRunnable {
    final ZooActivity activity3;

    /**
     * The guard uses the second activity argument; the callback goes to the first.
     */
    IntroRemovalTask(ZooActivity activity3, ZooActivity activity) {
        super(activity);
        this.activity3 = activity3;
    }

    @Override
    public void execute() {
        Logger.logDebugMessage("lifecycle", "running queueIntroScreenRemovalAfterDelay runnable");
        activity3.onModelsReady();
    }
}
