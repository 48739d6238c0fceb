/*
 * Guava function mapping each boat type to its name; serializeBoats uses it to build the
 * comma-joined boat list stored for the player.
 */
package com.vallalix.android.tapzoo.persistence;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.model.BoatType;

class BoatNameFunction implements Function<BoatType, String> {
  final PlayerPersister owner;

  BoatNameFunction(PlayerPersister owner) {
    this.owner = owner;
  }

  @Override
  public String apply(BoatType input) {
    return boatName(input);
  }

  public String boatName(BoatType input) {
    return input.getName();
  }
}
