/*
 * Guarded task whose only work is to post a LevelRewardTask, which reaches the owner through this
 * task, to the main thread.
 */
package com.vallalix.android.tapzoo;

class PostInitTask extends ShutdownGuardRunnable {
    final ZooActivity owner;

    PostInitTask(ZooActivity owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.postToMain(new LevelRewardTask(this, owner));
    }

}
