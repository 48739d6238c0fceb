/*
 * Guarded task that starts the owner's overlay subsystems and then refreshes its tutorial; the
 * overlay must already be set.
 */
package com.vallalix.android.tapzoo;

class ResumeTasksRunnable extends ShutdownGuardRunnable {
    final ZooActivity owner;

    ResumeTasksRunnable(ZooActivity owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.overlay.startSubsystems();
        owner.overlay.refreshTutorial();
    }
}
