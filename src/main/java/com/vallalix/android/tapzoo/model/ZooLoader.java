package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

public class ZooLoader extends GameController {

  @Override
  public void attach(ZooActivity zooActivity) {
    // The player state is cached before the map and tutorial start; the visit counts for the
    // tutorial, and the home zoo's star, hint, sale button, value pack and alert bar are hidden.
    super.attach(zooActivity);
    cachedPlayer = TapZooDatabaseHelper.getInstanceWithoutContext().getPlayerState();
    mapController.start();
    tutorialHelper.start();
    tutorialHelper.onNeighborVisited();
    zooActivity.getHud().getStarSprite().setVisible(false);
    zooActivity.getHud().hideHint();
    zooActivity.getHud().hideSaleButton();
    zooActivity.getHud().resetValuePack();
    zooActivity.getHud().hideAlertBar();
  }
  
  /**
   * Pausing is deliberately a no-op for this controller.
   */
  @Override
  public void pauseActivity() {
  }

}
