/*
 * Goal met once the player's level for a stat key in another game reaches the target level. The
 * stat name is used only in the description text.
 */
package com.vallalix.android.tapzoo.model;

class ReachLevelInGoal extends Goal {
  private final String statKey;
  private final int targetLevel;

  public ReachLevelInGoal(String statKey, String statName, int targetLevel) {
    super("Reach Level " + targetLevel + " in " + statName + ".");
    this.statKey = statKey;
    this.targetLevel = targetLevel;
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return targetLevel;
  }

  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    return player.getLevelInOtherGame(statKey) >= targetLevel;
  }

  @Override
  public int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    return player.getLevelInOtherGame(statKey);
  }

  @Override
  public boolean isIncomplete(PlayerState2 player,
                              Achievement2 achievement) {
    // Always false, so this goal is never reported as incomplete, whatever the player's level.
    return false;
  }
}
