package com.vallalix.android.tapzoo;

class StateSaveTask extends ShutdownGuardRunnable {
    final ZooActivity activity7;

    StateSaveTask(ZooActivity activity7, ZooActivity activity) {
        super(activity);
        this.activity7 = activity7;
    }

    @Override
    protected void execute() {
        // Shows the stored server alert, which may show nothing.
        activity7.serverAlert.show(activity7);
    }
}
