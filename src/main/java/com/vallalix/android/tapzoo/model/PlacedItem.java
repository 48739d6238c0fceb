/*
 * Grid object backed by a game object type. It counts as equal by class, type and position, and it
 * hashes by type alone, which stays consistent with equals. Its id starts at -1 and may be
 * assigned only once.
 */
package com.vallalix.android.tapzoo.model;

public abstract class PlacedItem extends GridObject {
  private int id = -1;

  public PlacedItem(GameObjectType creature, GridPoint point) {
    super(creature, point);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    PlacedItem other = (PlacedItem) obj;

    if (!getCreature().equals(other.getCreature())) {
      return false;
    }

    if (!getPosition().equals(other.getPosition())) {
      return false;
    }

    return true;
  }
  
  public String getDisplayName() {
    return getCreature().getImageName();
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public int hashCode() {
    // A null type hashes to 0.
    return getCreature() != null ? getCreature().hashCode() : 0;
  }
  
  public GridObjectType getItemInfo() {
    return getCreature().getCategory();
  }
  
  @Override
  public boolean isInteractive() {
    return getItemInfo().isInteractive();
  }
  
  @Override
  public boolean isBlocking() {
    return getItemInfo().isInteractive();
  }
  
  public GameObjectType getCreature() {
    return (GameObjectType) getType();
  }
  
  @Override
  public void setId(int id) {
    // Setting the same value again is allowed: setId(5) twice succeeds, but setId(6) afterwards
    // throws.
    if (this.id == -1 || this.id == id) {
      this.id = id;
    } else {
      throw new RuntimeException("Cannot set id of an object more than once");
    }
  }

}
