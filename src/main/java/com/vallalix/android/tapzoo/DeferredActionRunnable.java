/*
 * Asks the activity to schedule breeding alarms when run, unless the activity has shut down.
 */
package com.vallalix.android.tapzoo;

class DeferredActionRunnable extends ShutdownGuardRunnable {
  DeferredActionRunnable(ZooActivity zooActivity,
          ZooActivity activity) {
    super(activity);
    this.zooActivity = zooActivity;
  }

  @Override
  public void execute() {
    zooActivity.scheduleBreedingAlarms();
  }

  final ZooActivity zooActivity;
}
