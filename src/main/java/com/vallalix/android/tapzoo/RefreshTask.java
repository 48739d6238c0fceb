/*
 * Guarded task whose only work is asking the owner activity to schedule its lto alarms.
 */
package com.vallalix.android.tapzoo;

class RefreshTask extends ShutdownGuardRunnable {
    final ZooActivity owner;

    RefreshTask(ZooActivity owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.scheduleLtoAlarms();
    }
}
