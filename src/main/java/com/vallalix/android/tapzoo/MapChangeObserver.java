package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameGridObserver;
import com.vallalix.android.tapzoo.model.ListenerAdapter;

/** Observer that observes changes in the game grid for the main map layer. */
class MapChangeObserver extends ListenerAdapter {
  final WavesLayer owner;
  
  MapChangeObserver(WavesLayer owner) {
    this.owner = owner;
  }
  private GameGrid boundMap = null;

  @Override
  public void onGridChanged() {
    owner.onMapChanged(boundMap);
  }

  /**
   * Informs this class that a new map object has bound. Automatically
   * adds this as a listener for the new object and informs the map
   * drawing layer that the map has changed.
   */
  public void bindMap(final GameGrid gameGrid) {
    // Detaches from the old grid so that grid's changes no longer redraw this layer.
    if (boundMap != null) {
      boundMap.removeListener(this);
    }

    boundMap = gameGrid;
  
    // The layer redraws at once on binding, before any change event arrives.
    owner.onMapChanged(boundMap);
  
    gameGrid.addListener((GameGridObserver) this);
  }
}
