/*
 * Switches the map touch layer to MOVE mode, closes the menu, and then runs the menu's onComplete
 * callback, in that order.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.touch.ButtonAction;
import com.vallalix.android.tapzoo.touch.RenderMode;

class MoveButtonAction extends ButtonAction {
  final SecondaryMenuLayer parent;
  
  MoveButtonAction(SecondaryMenuLayer parent) {
    this.parent = parent;
  }
  
  @Override
  public void onPress() {
    parent.actionListener.setRenderMode(RenderMode.MOVE);
    parent.createCloseAction().run();
    parent.onComplete.run();
  }
}
