/*
 * Accepts a cell only when the given map reports it as not walkable.
 */
package com.vallalix.android.tapzoo.model;

class BlockedCellFilter implements CellFilter {
    final CompositeMap map;

    BlockedCellFilter(CompositeMap map) {
      this.map = map;
    }

    @Override
    public boolean accepts(GridPoint cell) {
      return !map.isWalkable(cell);
    }
  }
