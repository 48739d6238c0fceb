/*
 * AchievementHud.loadIcon queues this task on GLResourceHelper; perform loads the named image into
 * the HUD's achievement sprite.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.util.ResourceLoader;

import org.cocos2d.opengl.GLResourceHelper;

class AchievementIconTask implements GLResourceHelper.GLResourceTask {

  final AchievementHud hud;
  final String resName;

  AchievementIconTask(AchievementHud hud, String resName) {
    this.hud = hud;
    this.resName = resName;
  }

  @Override
  public void perform(GL10 gl) {
    // The sprite is read from the HUD when the task performs, not when it is built.
    ResourceLoader.getInstance().loadIntoSprite(hud.achievementSprite, resName);
  }
}
