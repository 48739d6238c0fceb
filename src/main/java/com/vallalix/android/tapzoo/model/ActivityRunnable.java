/*
 * Runnable that, when run, makes the given activity's zoo view refresh its layout.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

final class ActivityRunnable implements Runnable {
    final ZooActivity activity;

    ActivityRunnable(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getZooView().refreshLayout();
    }
}
