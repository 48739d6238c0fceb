package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

class LogInStreakGoal extends Goal {
  private final int count;

  public LogInStreakGoal(int logIns) {
    super("Log on " + logIns + " consecutive days");
    this.count = logIns;
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return count;
  }

  /**
   * Intentionally opens nothing and never runs the callback.
   */
  @Override
  public void perform(ZooActivity activity, Runnable callback) {
    // Nothing to do
  }

  /**
   * Compares the player's streak of consecutive login days against the day count.
   */
  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    return player.getDayStreak() >= count;
  }

  @Override
  public int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    return player.getDayStreak();
  }
}
