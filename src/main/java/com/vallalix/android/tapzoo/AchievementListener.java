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
  private void onAchievementCompleted(final Achievement2 achievement) {
    Logger.logErrorMessage("achievements", "completed an achievement");
    // The dialog opens on the main thread and is skipped once the activity has shut down.
    ZooActivity.postOnMain(new AchievementPopupRunnable(this, hud.activity, achievement));
  }

  @Override
  public void onAchievementAvailable(Achievement2 achievement) {
    // Repeatable achievements never start the sparkle.
    if (!achievement.isRepeatable()) {
      hud.showSparkle();
    }
  }

  @Override
  public void onAchievementClaimed(Achievement2 achievement) {
    onAchievementCompleted(achievement);
    hud.loadIcon();
    // The sparkle stays while any active achievement is still incomplete.
    if (!hud.achievements.hasActiveIncomplete()) {
      hud.hideSparkle();
    }
  }

  @Override
  public void onHudShown() {
    hud.loadIcon();
    hud.getAchievementSprite().setVisible(true);
    hud.updateArrow();
  }

  @Override
  public void onHudHidden() {
    hud.hideSparkle();
  }
}
