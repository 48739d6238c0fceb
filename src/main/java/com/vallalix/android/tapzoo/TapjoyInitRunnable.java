/*
 * Initialises Tapjoy through the activity. Any Throwable, Errors included, is logged instead of
 * escaping to the thread that runs this.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class TapjoyInitRunnable implements Runnable {
  TapjoyInitRunnable(ZooActivity zooActivity) {
    this.zooActivity = zooActivity;
  }

  @Override
  public void run() {
    try {
      zooActivity.initTapjoy();
    } catch (Throwable e) {
      Logger.logError("TapjoyConnectCore.init", e.getMessage(), e);
    }
  }

  final ZooActivity zooActivity;
}
