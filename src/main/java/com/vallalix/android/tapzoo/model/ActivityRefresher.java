/*
 * A Runnable bound to one activity; each run closes the overlay on that activity's zoo view.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

final class ActivityRefresher implements Runnable {
  final ZooActivity activity;

  ActivityRefresher(ZooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.getZooView().closeOverlay();
  }
}
