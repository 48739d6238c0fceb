package com.vallalix.android.tapzoo;

class RefreshTask extends ShutdownGuardRunnable {
    final ZooActivity activity5;

    RefreshTask(ZooActivity activity5, ZooActivity activity) {
        super(activity);
        this.activity5 = activity5;
    }

    @Override
    public void execute() {
        // Reschedules the limited-time offer alarms.
        activity5.scheduleLtoAlarms();
    }
}
