/*
 * A GL resource task that builds the zoo scene in MULTI render mode and creates the overlay. It
 * defers starting the overlay's subsystems until buildings load, then marks the activity
 * initialised and tries to start the scene.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.touch.RenderMode;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class GameSetupTask implements GLResourceHelper.GLResourceTask {
  GameSetupTask(ZooActivity zooActivity) {
    this.zooActivity = zooActivity;
  }

  @Override
  public void perform(GL10 gl) {
    zooActivity.setZooView(zooActivity.createZooScene(zooActivity.gameGrid,
      zooActivity.player, zooActivity.currencySale, RenderMode.MULTI));
    // The overlay must be assigned before runWhenLoaded, because StartControllersTask reads it
    // through this task.
    zooActivity.overlay = zooActivity.createOverlay();
    zooActivity.zooView.getBuildings().runWhenLoaded(
      new StartControllersTask(this, zooActivity)
    );

    zooActivity.initialized = true;
    zooActivity.startSceneIfReady();
  }

  final ZooActivity zooActivity;
}
