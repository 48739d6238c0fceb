/*
 * Tells the activity to finish loading unless it has shut down. The guard checks the second
 * constructor argument.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class IntroSplashSetupRunnable extends ShutdownGuardRunnable {
  IntroSplashSetupRunnable(ZooActivity zooActivity, ZooActivity zooActivity2) {
    super(zooActivity2);
    this.zooActivity = zooActivity;
  }

  @Override
  public void execute() {
    Logger.logDebugMessage("lifecycle", "running setupDuringIntroSplash runnable");
    zooActivity.finishLoading();
  }

  final ZooActivity zooActivity;
}
