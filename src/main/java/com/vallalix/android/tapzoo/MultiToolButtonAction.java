/*
 * Switches the map touch layer to MULTI mode and closes the main menu; unlike the move and sell
 * buttons, it runs no completion callback.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.touch.ButtonAction;
import com.vallalix.android.tapzoo.touch.RenderMode;

class MultiToolButtonAction extends ButtonAction {
  final MainMenuLayer parent;
  MultiToolButtonAction(MainMenuLayer parent) {
    this.parent = parent;
  }
  
  @Override
  public void onPress() {
    parent.actionListener.setRenderMode(RenderMode.MULTI);
    parent.createCloseAction().run();
  }
}
