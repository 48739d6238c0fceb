/*
 * Starts the overlay's subsystems unless the activity has shut down. GameSetupTask registers it to
 * run once buildings have loaded.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class StartControllersTask extends ShutdownGuardRunnable {
  StartControllersTask(GameSetupTask setupTask, ZooActivity zooActivity) {
    super(zooActivity);
    this.setupTask = setupTask;
  }

  @Override
  public void execute() {
    Logger.logDebugMessage("lifecycle", "starting controllers");
    setupTask.zooActivity.overlay.startSubsystems();
  }

  final GameSetupTask setupTask;
}
