package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

/**
 * One requirement of an achievement. The requirements column holds goals as "Kind:arg:arg", the
 * kind being the goal class name without "Goal":
 * Obtain:Lion:2, Breed:Lion:3, Crossbreed:Liger:1, CrossbreedSilent:Liger:1,
 * Building:AnimalCage:3, ExpandLand:1, HoursWait:3, SecondsWait:30, LogInStreak:5,
 * PickUpTrash:10, ReachLevel:5, ReachLevelIn:key:Game name:5.
 */
public abstract class Goal {
  private String description;

  public Goal(String description) {
    this.description = description;
  }

  /**
   * Builds the goal one requirement entry names, or null when the text is not a known goal.
   */
  public static Goal parse(String text) {
    // "Obtain:Lion:2" splits into three parts. Trailing empty parts are dropped, so
    // "ExpandLand:1:" still counts as two parts.
    String[] parts = text.trim().split(":");
    try {
      String kind = parts[0];
      // Kinds are matched by part count and exact case. An unknown kind, or a known kind with the
      // wrong count, falls through to null.
      if (parts.length == 2) {
        int n = Integer.parseInt(parts[1]);
        if (kind.equals("ExpandLand"))
          return new ExpandLandGoal(n);
        if (kind.equals("HoursWait"))
          return new HoursWaitGoal(n);
        if (kind.equals("SecondsWait"))
          return new SecondsWaitGoal(n);
        if (kind.equals("LogInStreak"))
          return new LogInStreakGoal(n);
        if (kind.equals("PickUpTrash"))
          return new PickUpTrashGoal(n);
        if (kind.equals("ReachLevel"))
          return new ReachLevelGoal(n);
      } else if (parts.length == 3) {
        String key = parts[1];
        int n = Integer.parseInt(parts[2]);
        if (kind.equals("Obtain"))
          return new ObtainGoal(key, n);
        if (kind.equals("Breed"))
          return new BreedGoal(key, n);
        if (kind.equals("Crossbreed"))
          return new CrossbreedGoal(key, n);
        if (kind.equals("CrossbreedSilent"))
          return new CrossbreedSilentGoal(key, n);
        // Only Building gets its description built here.
        if (kind.equals("Building"))
          return new BuildingGoal(key, n, "Get " + describeTarget(key, n));
      } else if (parts.length == 4 && kind.equals("ReachLevelIn")) {
        // The middle parts may hold spaces but no colon.
        return new ReachLevelInGoal(parts[1], parts[2], Integer.parseInt(parts[3]));
      }
    } catch (NumberFormatException e) {
      // not a goal
    }
    return null;
  }

  /** For example "3 Lions", or "1 Lion". */
  public static String describeTarget(String key, int count) {
    return count + " " + Pluralizer.pluralize(count, key);
  }

  public static boolean isAnimalName(String name) {
    return AnimalTypeFactory.getInstance().getAnimalType(name, true) != null;
  }

  /** The target count. */
  public abstract int getTargetCount(PlayerState2 player);

  public abstract boolean isComplete(PlayerState2 player, Achievement2 achievement);

  /** The current count. */
  protected abstract int getCurrentCount(PlayerState2 player, Achievement2 achievement);

  public int getProgressCount(PlayerState2 player, Achievement2 achievement) {
    // Capped at the target, so progress never shows above it: 7 done of 5 shows 5.
    return Math.min(getCurrentCount(player, achievement), getTargetCount(player));
  }

  public boolean isIncomplete(PlayerState2 player, Achievement2 achievement) {
    return !isComplete(player, achievement);
  }

  /** Opens the screen where the goal can be worked on; the callback closes the caller's dialogs. */
  public void perform(ZooActivity activity, Runnable callback) {
  }

  public void refresh() {
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  protected Runnable createShowAction(ZooActivity activity) {
    return new ActivityRefresher(activity);
  }

  protected Runnable createOpenAction(ZooActivity activity) {
    return new ActivityRunnable(activity);
  }
}
