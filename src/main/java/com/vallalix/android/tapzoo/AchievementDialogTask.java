/*
 * Opens the achievements dialog from the HUD's touch action. run switches the touch layer to MULTI
 * rendering and records the button tap before handing over to DialogOpener. createDialog builds an
 * AchievementsDialog over the HUD's AchievementManager.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.AchievementsDialog;
import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.touch.RenderMode;

class AchievementDialogTask extends DialogOpener {

  final AchievementHud hud;
  final ZooActivity hostActivity;

  /**
   * The HUD passes the same activity for both arguments.
   */
  AchievementDialogTask(AchievementHud hud, ZooActivity zooActivity,
          ZooActivity activity) {
    super(zooActivity);
    this.hud = hud;
    hostActivity = activity;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new AchievementsDialog(activity, hud.achievements);
  }

  @Override
  public void run() {
    hostActivity.getTouchLayer().setRenderMode(RenderMode.MULTI);

    // The flag is set before the superclass runs, so updateArrow hides the arrow and removes it.
    hud.refreshOnPlayerChange();
    super.run();
  }
}
