/*
 * Keeps the HUD sprite, sparkle and arrow in step with AchievementManager events; the HUD
 * registers one in its constructor. Started achievements trigger the sparkle, completions post a
 * popup and refresh the icon, and update start and finish show the sprite or hide the sparkle.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.AchievementCallback;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Updates the achievement HUD on achievement events.
 */
class AchievementListener implements AchievementCallback {

  final AchievementHud hud;

  AchievementListener(AchievementHud hud) {
    this.hud = hud;
  }

  /**
   * Shows a dialog when the achievement is completed
   */
  private void showCompletedDialog(final Achievement2 achievement) {
    Logger.logErrorMessage("achievements", "completed an achievement");
    // The popup is posted to the main thread and is skipped if the activity has shut down by then.
    ZooActivity.postOnMain(new AchievementPopupRunnable(this, hud.activity, achievement));
  }

  @Override
  public void onAchievementStarted(Achievement2 achievement) {
    // Invisible achievements never start the sparkle.
    if (!achievement.isInvisible()) {
      hud.showSparkle();
    }
  }

  @Override
  public void onAchievementCompleted(Achievement2 achievement) {
    showCompletedDialog(achievement);
    hud.loadIcon();
    // The sparkle stays on while any other active achievement is still incomplete.
    if (!hud.achievements.hasActiveIncomplete()) {
      hud.hideSparkle();
    }
  }

  @Override
  public void onUpdateStarted() {
    hud.loadIcon();
    // Visibility is set before updateArrow, which shows the arrow only while the achievement
    // sprite is visible.
    hud.getAchievementSprite().setVisible(true);
    hud.updateArrow();
  }

  @Override
  public void onUpdateFinished() {
    hud.hideSparkle();
  }
}
