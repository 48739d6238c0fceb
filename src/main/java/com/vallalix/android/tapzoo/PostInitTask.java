package com.vallalix.android.tapzoo;

class PostInitTask extends ShutdownGuardRunnable {
    final ZooActivity activity4;

    PostInitTask(ZooActivity activity4, ZooActivity activity) {
        super(activity);
        this.activity4 = activity4;
    }

    @Override
    public void execute() {
        // Defers the reward flow to a later main-thread pass.
        activity4.postToMain(new LevelRewardTask(this, activity4));
    }

}
