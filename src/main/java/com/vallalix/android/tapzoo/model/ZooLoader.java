package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

public class ZooLoader extends GameController {

  @Override
  public void attach(ZooActivity zooActivity) {
    // The player state is cached before the map and tutorial start, and the menu layer is hidden
    // before the HUD and menus are prepared.
    super.attach(zooActivity);
    cachedPlayer = TapZooDatabaseHelper.getInstanceWithoutContext().getPlayerState();
    mapController.start();
    tutorialHelper.start();
    tutorialHelper.refresh();
    zooActivity.getZooScene().getMenuLayer().setVisible(false);
    zooActivity.getZooScene().prepareHud();
    zooActivity.getZooScene().prepareMenus();
    zooActivity.getZooScene().prepareButtons();
    zooActivity.getZooScene().prepareLabels();
  }
  
  /**
   * Pausing is deliberately a no-op for this controller.
   */
  @Override
  public void pauseActivity() {
  }

}
