/*
 * Timed goal that completes once the whole seconds since the achievement's activation time reach
 * the target. It follows the same rules as the hourly wait, in seconds.
 */
package com.vallalix.android.tapzoo.model;

class SecondsWaitGoal extends Goal {
  private final int seconds;

  public SecondsWaitGoal(int seconds) {
    super("Come back in " + seconds + " seconds");
    this.seconds = seconds;
  }

  /**
   * Whole seconds since the achievement's activation time, rounded down; for example 1,999 ms
   * gives 1.
   */
  private int secondsElapsed(Achievement2 achievement) {
    return (int) ((Clock.getTimeInMillis() - achievement.getActivatedAt()) / 1000);
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return seconds;
  }

  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    // Inactive achievements that are not yet complete never complete here.
    return achievement.isComplete()
      || (achievement.isActive()
        && (secondsElapsed(achievement) >= getTargetCount(player)));
  }

  @Override
  protected int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    int out = secondsElapsed(achievement);
    // Capped at the target, so 10 elapsed seconds against a 3-second goal report 3.
    return Math.min(seconds, out);
  }
}
