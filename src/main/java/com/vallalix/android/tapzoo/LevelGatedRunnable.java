/*
 * Touch action for the crossbreed sprite that rechecks the level gate on every tap; below level 5
 * it does nothing, otherwise it opens crossbreeding and logs the event.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.analytics.Analytics;

class LevelGatedRunnable implements Runnable {
  final MainMenuLayer parent;
  LevelGatedRunnable(MainMenuLayer parent) {
    this.parent = parent;
  }
  
  @Override
  public void run() {
    if (parent.isUnlocked()) {
      parent.activity.createCrossbreedingDialog(0).run();
      Analytics.getInstance().logCrossbreedingOpened();
    }
  }
  
}
