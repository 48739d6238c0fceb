/*
 * Runs as a GL resource task, queued by AnimationCache.evict, to release an evicted animation task
 * and purge its GL textures. It first marks the task finished, then logs and purges each texture
 * from getTextures(), which is null for a sprite sheet task whose sheet was never created.
 */
package com.vallalix.android.tapzoo.animation;

import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;

class ReleaseTask implements GLResourceHelper.GLResourceTask {
  final AnimationCache cache;
  final AnimationTask task;
  final AnimationSource spec;
  
  ReleaseTask(AnimationCache cache, AnimationTask task, AnimationSource spec) {
    this.cache = cache;
    this.task = task;
    this.spec = spec;
  }
  
  @Override
  public void perform(GL10 gl) {
    task.release();

    Logger.logDebugMessage("textures", "deleted animation frames for " +
        spec.getName());

    ArrayList<CCTexture2D> textures = task.getTextures();
    if (textures != null && textures.size() > 0) {
      for (CCTexture2D texture : textures) {
        texture.purgeTexture();
      }
    }
  }
}
