/*
 * Goal met once the player's unit count for a species reaches the target; acting on it opens the
 * crossbreeding dialog. When the species is a crossbred animal, its description names both
 * breeding parents. The protected constructor lets a subclass supply its own text.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.CrossbreedingDialog;

/** The player must crossbreed the given number of the specified animal */
class CrossbreedGoal extends Goal {
  private final String speciesName;
  private final int count;

  public CrossbreedGoal(String speciesName, int count) {
    this(buildDescription(speciesName, count, false), speciesName, count);
  }

  protected CrossbreedGoal(String description, String speciesName, int count) {
    super(description);
    this.speciesName = speciesName;
    this.count = count;
  }

  /**
   * For a non-cage animal with parents, the text reads "Crossbreed a P1 and a P2 to get a C", and
   * the silent form leaves out the last part. A count of 2 adds " twice" and any other count adds
   * nothing. All other species fall back to "Crossbreed " plus the target description.
   */
  protected static String buildDescription(String speciesName, int count, boolean silent) {
    if (!speciesName.endsWith("Cage") && isAnimalName(speciesName)) {
      AnimalType animalType = AnimalTypeFactory.getInstance().getAnimalType(speciesName, false);
      if (animalType.hasParentAnimals()) {
        AnimalType[] parents = animalType.getBreedingParents();
        String ps = silent ? "" : " to get a " + animalType.getName();
        String description = "Crossbreed a " + parents[0].getName() + " and a " + parents[1].getName()
            + ps;
        if (count == 2)
            return description + " twice";
        return description;
      }
    }
    return "Crossbreed " + describeTarget(speciesName, count);
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return count;
  }

  @Override
  public void perform(ZooActivity activity, Runnable callback) {
    new CrossbreedingDialog(activity, callback).show();
  }

  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    return count <= player.getUnitCount(speciesName);
  }


  @Override
  public int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    return player.getUnitCount(speciesName);
  }

}
