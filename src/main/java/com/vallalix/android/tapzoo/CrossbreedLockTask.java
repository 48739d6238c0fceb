/*
 * GL resource task queued by MainMenuLayer.maybeShowCrossbreed once the player is level 5 or
 * higher; it swaps the crossbreed sprite from the lock texture set in setup to the plain
 * crossbreeding image.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.render.SpriteBuilder;

class CrossbreedLockTask implements GLResourceHelper.GLResourceTask {
  final MainMenuLayer parent;
  
  CrossbreedLockTask(MainMenuLayer parent) {
    this.parent = parent;
  }
  
  @Override
  public void perform(GL10 gl) {
    SpriteBuilder.getInstance().setCachedTexture(parent.crossbreedSprite, "MenuItem/crossbreeding.png");
  }
}
