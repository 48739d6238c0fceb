/*
 * Value for one named island sprite position on the map grid; two spots are equal when name, x and
 * y all match.
 */
package com.vallalix.android.tapzoo.model;

public class IslandSpot {
	private String name;
	private int x;
	private int y;
	
	public IslandSpot(final String name, final int x, final int y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}
	  
	@Override
	public boolean equals(final Object obj) {
      boolean result = false;
      if (obj instanceof IslandSpot) {
        IslandSpot comp = (IslandSpot)obj; 
        // The other spot's name must be non-null.
        if (comp.name.equals(name) && comp.x == x && comp.y == y) {
        	result = true;
		  }
      }
      return result;
    }
	
	public String getName() {
		return name;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
}
