/*
 * Goal met once the player's level reaches the target; acting on it opens nothing and just runs
 * the callback.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

/** The player must reach the specified level. */
class ReachLevelGoal extends Goal {
  private final int level;

  public ReachLevelGoal(int level) {
    super("Reach level " + level);
    this.level = level;
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return level;
  }

  @Override
  public void perform(ZooActivity activity, Runnable callback) {
    callback.run();
  }

  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    return player.getLevel() >= level;
  }

  @Override
  public int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    // Not capped: a level-7 player shows 7 against a target of 5.
    return player.getLevel();
  }
}
