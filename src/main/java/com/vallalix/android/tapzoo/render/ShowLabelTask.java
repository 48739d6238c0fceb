/*
 * GL-thread task that makes a trash reward label fully opaque and runs its float-up-and-fade
 * action, resetting any earlier fade.
 */
package com.vallalix.android.tapzoo.render;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ShowLabelTask implements GLResourceHelper.GLResourceTask {
  final TrashRewardLabel owner;

  ShowLabelTask(TrashRewardLabel owner) {
    this.owner = owner;
  }

  @Override
  public void perform(GL10 gl) {
    owner.getLabel().setOpacity(255);
    owner.getLabel().runAction(owner.createFloatAction());
  }
}
