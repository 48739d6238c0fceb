/*
 * Tests whether a grid cell belongs in one of a map's filtered cell lists.
 */
package com.vallalix.android.tapzoo.model;

interface CellFilter {
  public boolean accepts(GridPoint cell);
}
