package com.vallalix.android.tapzoo;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    final ZooActivity activity;

    CrashHandler(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // All uncaught exceptions go to the activity's reporting path.
        activity.reportUncaughtException(ex);
    }
}
