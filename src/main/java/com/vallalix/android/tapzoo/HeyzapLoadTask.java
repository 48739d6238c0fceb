/*
 * Posted task that clears the activity's notifications; any Exception is logged under the
 * "HeyzapLib.load" tag rather than thrown to the caller.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class HeyzapLoadTask extends ShutdownGuardRunnable {
  final HeyzapButtonAction parent;
  
  HeyzapLoadTask(HeyzapButtonAction parent, ZooActivity activity) {
    super(activity);
    this.parent = parent;
  }
  
  @Override
  protected void execute() {
    try {
      parent.parent.activity.clearNotifications();
    } catch (Exception e) {
      Logger.logError("HeyzapLib.load", e.getMessage(), e);
    }
  }
}
