/*
 * Closes the main menu before asking the activity to show the neighbor view; it is bound only when
 * the neighbor feature is enabled.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.touch.ButtonAction;

class NeighborButtonAction extends ButtonAction {
  final MainMenuLayer parent;
  
  NeighborButtonAction(MainMenuLayer parent) {
    this.parent = parent;
  }
  
  @Override
  public void onPress() {
    parent.close();
    parent.activity.showNeighbor();
  }
}
