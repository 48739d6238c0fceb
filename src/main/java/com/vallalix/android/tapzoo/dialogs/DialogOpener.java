package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

/**
* Opens a dialog on the UI thread.
*/
public abstract class DialogOpener implements Runnable {
    ZooActivity activity;
    /**
     * retryCount is the number of extra attempts after the first failure; the default is 1, with a
     * 1000 ms delay.
     */
    int retryCount;
    int retryDelay;

    public abstract Dialog createDialog(ZooActivity activity);
    public DialogOpener(ZooActivity activity) {
        this(activity, 1, 1000);
    }
    public DialogOpener(ZooActivity activity, int retries, int delay) {
        this.activity = activity;
        this.retryCount = retries;
        this.retryDelay = delay;
    }

    /**
     * Called only after every retry has failed.
     */
    protected void onFailed() {
        // nothing by default. override this method to do something else, such
        // as a report
    }

    @Override
    public void run() {
        // Only queues the work, so run() is safe to call from any thread.
        activity.postToMain(new DialogOpenTask(this, activity));
    }
}
