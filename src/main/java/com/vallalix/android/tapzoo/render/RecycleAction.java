package com.vallalix.android.tapzoo.render;

/** Recycle the cloud on action stop. */
class RecycleAction extends RunOnStopAction {
    final Cloud cloud;

    RecycleAction(Cloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public void run() {
        // Hands the cloud back to the controller, which removes it and spawns replacements.
        cloud.controller.recycleCloud(cloud);
    }
}
