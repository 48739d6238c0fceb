package com.vallalix.android.tapzoo;

class ResumeTasksRunnable extends ShutdownGuardRunnable {
    final ZooActivity activity8;

    ResumeTasksRunnable(ZooActivity activity8, ZooActivity activity) {
        super(activity);
        this.activity8 = activity8;
    }

    @Override
    public void execute() {
        // Assumes overlay was set by GameLoadTask; if not, this throws.
        activity8.overlay.startSubsystems();
        activity8.overlay.refreshTutorial();
    }
}
