package com.vallalix.android.tapzoo.model;

/**
 * Uses the silent description, so the resulting animal is not named.
 */
class CrossbreedSilentGoal extends CrossbreedGoal {
  /** The description leaves out the name of the resulting animal */
  public CrossbreedSilentGoal(String speciesName, int count) {
    super(buildDescription(speciesName, count, true), speciesName, count);
  }
}
