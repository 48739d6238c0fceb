/*
 * Runs a setup step unless the activity has shut down. It schedules the delayed initialisation
 * first, then starts notification sync with the notifications and tag captured at construction.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.notification.AndroidNotifications;
import com.vallalix.android.tapzoo.util.Logger;

class FetchStateSetupRunnable extends ShutdownGuardRunnable {

  final ZooActivity zooActivity;

  final AndroidNotifications notifications;
  final String notificationTag;

  FetchStateSetupRunnable(ZooActivity zooActivity, ZooActivity activity,
          AndroidNotifications notifications, String notificationTag) {
    // The shutdown guard checks the second activity argument, while the work goes to the first.
    super(activity);
    this.zooActivity = zooActivity;
    this.notifications = notifications;
    this.notificationTag = notificationTag;
  }

  @Override
  public void execute() {
    Logger.logDebugMessage("lifecycle", "running fetchGameStateAndSetupGame runnable");
    zooActivity.scheduleDelayedInit();
    zooActivity.startNotificationSync(notifications, notificationTag);
    Logger.logDebugMessage("lifecycle", "setup complete");
  }
}
