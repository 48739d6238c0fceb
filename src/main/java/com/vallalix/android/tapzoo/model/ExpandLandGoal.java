/*
 * Goal that counts land expansions made since the achievement was recorded, by subtracting the
 * achievement's map id from the player's current map id. Acting on it opens the land upgrade
 * dialog.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.LandUpgradeDialog;

/** The player will have to expand the zoo accordingly. */
class ExpandLandGoal extends Goal {
  private final int timesToExpand;

  public ExpandLandGoal(int timesToExpand) {
    // One expansion reads "Expand land 1 time"; any other number uses "times".
    super("Expand land " + timesToExpand + " time"
        + (timesToExpand == 1 ? "" : "s"));
    this.timesToExpand = timesToExpand;
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return timesToExpand;
  }

  @Override
  public void perform(ZooActivity activity, Runnable callback) {
    new LandUpgradeDialog(activity,
      createOpenAction(activity),
      createShowAction(activity),
      callback).show();
  }

  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    // Complete when the difference from getCurrentCount reaches timesToExpand.
    return getCurrentCount(player, achievement) >= timesToExpand;
  }

  @Override
  public int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    // Example: an achievement map id of 3 and a player map id of 5 give 2 expansions.
    return player.getMapId() - achievement.getMapId();
  }
}
