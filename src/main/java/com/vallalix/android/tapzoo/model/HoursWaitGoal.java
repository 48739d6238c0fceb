/*
 * Timed goal that completes once the whole hours since the achievement's activation time reach the
 * target. Its progress is capped at that target.
 */
package com.vallalix.android.tapzoo.model;

class HoursWaitGoal extends Goal {
  private final int hours;

  public HoursWaitGoal(int hours) {
    super("Come back in " + hours + " hours");
    this.hours = hours;
  }

  /**
   * Whole hours since the achievement's activation time, rounded down; for example 7,199,999 ms
   * gives 1.
   */
  private int hoursElapsed(Achievement2 achievement) {
    return (int) ((Clock.getTimeInMillis() - achievement.getActivatedAt()) / (1000 * 3600));
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return hours;
  }

  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    // An achievement that is already complete stays complete. An inactive, unfinished one never
    // completes here, however much time has passed.
    return achievement.isComplete()
        || (achievement.isActive()
        && (hoursElapsed(achievement) >= getTargetCount(
        player)));
  }

  @Override
  protected int getCurrentCount(PlayerState2 player,
                             Achievement2 achievement) {
    int out = hoursElapsed(achievement);
    // Capped so progress never passes the target: with 4 hours required and 6 elapsed, this
    // returns 4.
    return Math.min(hours, out);
  }

  @Override
  public boolean isIncomplete(PlayerState2 player,
                              Achievement2 achievement) {
    return false;
  }
}
