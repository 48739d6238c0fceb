package com.vallalix.android.tapzoo;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    final ZooActivity activity;

    CrashHandler(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // All uncaught exceptions go to the activity's reporting path. It sends the crash report, so
        // it runs on a thread of its own (the main thread may not use the network), and this
        // thread waits for it.
        Thread reporter = new Thread(new ReportTask(activity, ex));
        reporter.start();
        try {
            reporter.join();
        } catch (InterruptedException e) {
            // the report is left to finish on its own
        }
    }

    static class ReportTask implements Runnable {
        final ZooActivity activity;
        final Throwable ex;

        ReportTask(ZooActivity activity, Throwable ex) {
            this.activity = activity;
            this.ex = ex;
        }

        @Override
        public void run() {
            activity.reportUncaughtException(ex);
        }
    }
}
