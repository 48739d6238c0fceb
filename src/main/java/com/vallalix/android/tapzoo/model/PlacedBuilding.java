/*
 * Grid building placed at a position and a time and drawn as a TreeNode view; applying it to a
 * player collects from it once. It can be moved and removed. Its id stays -1 until setId assigns
 * one.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.CoinViewBase;
import com.vallalix.android.tapzoo.render.TreeNode;

import java.util.HashMap;

public class PlacedBuilding extends TimedBuilding {
  private int id = -1;

  public PlacedBuilding(ObjectType building, GridPoint position) {
    // Without an explicit time, the placement time is the clock's current time.
    this(building, position, Clock.getTimeInMillis());
  }

  public PlacedBuilding(ObjectType building, GridPoint position,
      long timePlaced) {
    super(building, position, timePlaced);
  }

  @Override
  public void applyTo(PlayerState player) {
    collect(player, 1);
  }

  @Override
  public CoinViewBase createView(
      HashMap<SpriteAtlas, SpriteSheet> baseTextures) {
    return new TreeNode(this, baseTextures);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, so a subclass instance never equals a PlacedBuilding. Two
    // buildings are equal when their type and position match, where two null types count as equal,
    // whatever their ids.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PlacedBuilding that = (PlacedBuilding) o;

    return (getType() != null ? getType().equals(that.getType())
        : that.getType() == null) && position.equals(that.position);
  }

  @Override
  public int getId() {
    return id;
  }

  public ObjectType getBuilding() {
    return (ObjectType) getType();
  }

  @Override
  public boolean isMovable() {
    return true;
  }

  @Override
  public boolean isRemovable() {
    return true;
  }

  @Override
  public void setId(int id) {
    this.id = id;
  }

  @Override
  public void unregister() {
    TapZooDatabaseHelper.getInstanceWithoutContext().persistGridObject(this);
  }
}
