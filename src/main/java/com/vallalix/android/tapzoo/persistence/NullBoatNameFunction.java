/*
 * Guava function that maps any boat type to null, whatever the input, and does not use the
 * persister it holds.
 */
package com.vallalix.android.tapzoo.persistence;

import com.google.common.base.Function;
import com.vallalix.android.tapzoo.model.BoatType;

class NullBoatNameFunction implements Function<BoatType, String> {
  final PlayerPersister owner;

  NullBoatNameFunction(PlayerPersister owner) {
    this.owner = owner;
  }

  @Override
  public String apply(BoatType input) {
    return boatName(input);
  }

  public String boatName(BoatType input) {
    return null;
  }
}
