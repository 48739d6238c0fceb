/*
 * Performs a visit that VisitLauncher queued on GLResourceHelper, which calls it with a GL10
 * handle. It first runs the scene's close action and the gorilla tutorial hook, then builds a
 * GameVisitAction over the launcher's scene, player state and grid and hands it the placement,
 * dialog and onDone.
 */
package com.vallalix.android.tapzoo.dialogs;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class VisitTask implements GLResourceHelper.GLResourceTask {
  final VisitLauncher launcher;

  final com.vallalix.android.tapzoo.model.AnimalType target;

  /**
   * The ItemPlacement that already passed tryPlace in startVisit.
   */
  final ItemPlacement visitState;

  final Runnable onDone;

  VisitTask(VisitLauncher launcher,
            com.vallalix.android.tapzoo.model.AnimalType target,
            ItemPlacement visitState,
            Runnable onDone) {
    this.launcher = launcher;
    this.target = target;
    this.visitState = visitState;
    this.onDone = onDone;
  }

  @Override
  public void perform(GL10 gl) {
    launcher.game.runCloseAction();
    launcher.gorilla(target);
    final GameVisitAction action = new GameVisitAction(launcher.game,
                                                       launcher.repository,
                                                       launcher.tracker);

    action.visit(launcher.activity,
              target,
              visitState,
              launcher.dialog,
              onDone);
  }
}
