/*
 * A placed grid item for a plain decoration: it draws itself with a PlainItemView and goes through
 * the database helper when it is registered or unregistered.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.CoinViewBase;
import com.vallalix.android.tapzoo.render.PlainItemView;

import java.util.HashMap;

public class Decoration extends PlacedItem {

  public Decoration(GameObjectType itemInfo, GridPoint position) {
    super(itemInfo, position);
  }

  @Override
  public CoinViewBase createView(HashMap<SpriteAtlas, SpriteSheet> allSpriteSheets) {
      return new PlainItemView(this);
  }

  @Override 
  public boolean isPlaceable() {
    // The entry decoration type is the one kind that cannot be placed; any other type can.
    return !getItemInfo().equals(GridObjectType.ENTRY_DECORATION);
  }
  @Override
  public void register() {
    // Registering stores the decoration through the database helper, which is obtained without an
    // Android context.
    TapZooDatabaseHelper.getInstanceWithoutContext().addDecoration(this);
  }

  @Override
  public void unregisterSelf() {
    // Unregistering persists the grid object through the helper, not a removal call.
    TapZooDatabaseHelper.getInstanceWithoutContext().persistGridObject(this);
  }
  
  @Override
  public boolean isDecoration() {
	  return true;
  }

  @Override
  public String toString() {
    return "Decoration (" + getName() + ") @ " + getPosition();
  }
}
