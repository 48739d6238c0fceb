/*
 * Touch action for the heyzap sprite; a press posts a HeyzapLoadTask through the activity's
 * postToMain instead of doing the work directly.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.touch.ButtonAction;

class HeyzapButtonAction extends ButtonAction {
  final SecondaryMenuLayer parent;
  
  HeyzapButtonAction(SecondaryMenuLayer parent) {
    this.parent = parent;
  }
  
  @Override
  public void onPress() {
    parent.activity.postToMain(new HeyzapLoadTask(this,parent.activity));
  }
}
