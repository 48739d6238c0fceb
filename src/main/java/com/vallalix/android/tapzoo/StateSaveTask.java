/*
 * Guarded task whose only work is to show the owner's server alert on the owner activity.
 */
package com.vallalix.android.tapzoo;

class StateSaveTask extends ShutdownGuardRunnable {
    final ZooActivity owner;

    StateSaveTask(ZooActivity owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void execute() {
        owner.serverAlert.show(owner);
    }
}
