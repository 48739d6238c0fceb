/*
 * Shows the completion popup for one achievement when run, and does nothing once the activity has
 * shut down.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialogs.AchievementMessage;
import com.vallalix.android.tapzoo.dialogs.BookDialog;
import com.vallalix.android.tapzoo.dialogs.InfoDialog;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Picks the completion popup: custom book or info dialog first, else a message for visible
 * ones.
 */
class AchievementPopupRunnable extends ShutdownGuardRunnable {

  final AchievementListener listener;
  final Achievement2 achievement;

  AchievementPopupRunnable(AchievementListener listener,
          ZooActivity activity, Achievement2 achievement) {
    super(activity);
    this.listener = listener;
    this.achievement = achievement;
  }

  @Override
  protected void execute() {
    Logger.logErrorMessage("achievements", "about to pop achievement completed dialog: " + achievement);
    // With a completion description and the alternate style the popup is a BookDialog, and with a
    // description alone it is an InfoDialog. An invisible achievement without a description shows
    // nothing.
    if (achievement.getDefinition().hasCompletionDescription()) {
      if (achievement.getDefinition().hasAlternateCompletionStyle()) {
        // Dialogs use the HUD's activity, not the one given to the superclass; AchievementListener
        // passes the same activity for both.
        new BookDialog(listener.hud.activity, achievement).show();
      } else {
        new InfoDialog(listener.hud.activity, achievement).show();
      }
    } else if (!achievement.isInvisible()) {
      new AchievementMessage(listener.hud.activity, achievement).show();
    }
  }
}
