package com.vallalix.android.tapzoo.model;

/**
 * One half of the zoo's entrance gate, an entry decoration the player cannot place.
 */
public class FrontGate extends Decoration {

  public FrontGate(GameObjectType type, GridPoint position) {
    // Behaves exactly as a Decoration; only its class differs.
    super(type, position);
  }
}
