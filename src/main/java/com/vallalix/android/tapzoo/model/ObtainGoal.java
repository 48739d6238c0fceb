/*
 * Goal met once the player's cage count for a species reaches the target; acting on it opens the
 * purchase dialog with no animal preselected.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.AnimalPurchaseDialog;

/** The player must get the given number of the named animal */
class ObtainGoal extends Goal {
  private final String speciesName;
  private final int targetCount;

  public ObtainGoal(String speciesName, int count) {
    super("Get " + describeTarget(speciesName, count));
    this.speciesName = speciesName;
    this.targetCount = count;
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return targetCount;
  }

  @Override
  public void perform(ZooActivity activity, Runnable callback) {
    new AnimalPurchaseDialog(activity, callback, null).show();
  }

  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    // Uses <=, so extra cages still count as complete.
    return targetCount <= player.getCageCount(speciesName);
  }

  @Override
  public int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    return player.getCageCount(speciesName);
  }
}
