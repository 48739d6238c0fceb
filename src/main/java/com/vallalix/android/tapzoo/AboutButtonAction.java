/*
 * Handles a press on the about sprite of SecondaryMenuLayer by posting an AboutDialogTask through
 * the activity's postToMain rather than building a dialog here.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.touch.ButtonAction;

class AboutButtonAction extends ButtonAction {
  final SecondaryMenuLayer parent;
  
  AboutButtonAction(SecondaryMenuLayer parent) {
    this.parent = parent;
  }
  
  @Override
  public void onPress() {
    parent.activity.postToMain(new AboutDialogTask(this, parent.activity));
  }
}
