/*
 * Goal met once the player's item count for a species, read through getItemCount, reaches the
 * target. Acting on it opens the nursery dialog and hands that dialog the caller's callback.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.NurseryDialog;

class BreedGoal extends Goal {
  private final String speciesName;
  private final int count;

  public BreedGoal(String speciesName, int count) {
    super("Breed " + describeTarget(speciesName, count));
    this.speciesName = speciesName;
    this.count = count;
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return count;
  }

  @Override
  public void perform(ZooActivity activity, Runnable callback) {
    new NurseryDialog(activity, callback).show();
  }

  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    // Uses >=, so holding more than the target also completes, and a count of 0 is complete at
    // once.
    return (player.getItemCount(speciesName) >= count);
  }

  @Override
  public int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    return player.getItemCount(speciesName);
  }

}
