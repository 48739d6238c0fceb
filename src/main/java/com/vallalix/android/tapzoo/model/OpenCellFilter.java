/*
 * Accepts a cell only when the given map has nothing placed on it.
 */
package com.vallalix.android.tapzoo.model;

class OpenCellFilter implements CellFilter {
    final CompositeMap map;

    OpenCellFilter(CompositeMap map) {
      this.map = map;
    }

    @Override
    public boolean accepts(GridPoint cell) {
      return !map.isPlaced(cell);
    }
  }
