/*
 * Switches the map touch layer to SELL mode, closes the menu, and then runs the menu's onComplete
 * callback, matching the move button.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.touch.ButtonAction;
import com.vallalix.android.tapzoo.touch.RenderMode;

class SellButtonAction extends ButtonAction {
  final SecondaryMenuLayer parent;
  
  SellButtonAction(SecondaryMenuLayer parent) {
    this.parent = parent;
  }
  
  @Override
  public void onPress() {
    parent.actionListener.setRenderMode(RenderMode.SELL);
    parent.createCloseAction().run();
    parent.onComplete.run();
  }
}
