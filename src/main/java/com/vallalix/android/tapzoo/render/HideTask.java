package com.vallalix.android.tapzoo.render;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Hides the overlay on its parent layer from the GL thread.
 */
class HideTask implements GLResourceHelper.GLResourceTask {
  /**
   * Held so the task can reach the overlay's parent layer when it runs later.
   */
  final Overlay owner;
  
  HideTask(Overlay owner) {
    this.owner = owner;
  }
  
  @Override
  public void perform(GL10 gl) {
    // The parent layer is looked up when the task runs, not when it is queued.
    owner.getParentLayer().removeOverlay(owner);
  }
}
