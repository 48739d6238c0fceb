package com.vallalix.android.tapzoo.model;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * A rectangle of grid cells: origin is the first cell, size the number of cells in x and y.
 * Rectangles are equal when origin and size are.
 */
public class GridRect extends CGRect {

    public GridRect(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    /**
     * The screen point of the rectangle's origin cell.
     */
    public CGPoint getOrigin() {
        // The origin is held in grid cells, so it goes through GridPoint to become a screen point.
        return new GridPoint(origin.x, origin.y).toScreenPoint();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GridRect)) {
            return false;
        }
        GridRect other = (GridRect) o;
        return origin.x == other.origin.x && origin.y == other.origin.y
                && size.width == other.size.width && size.height == other.size.height;
    }

    @Override
    public int hashCode() {
        // Equal rectangles give equal sums. The cast drops fractions, which only makes more
        // rectangles share a hash.
        return (int) (origin.x + 31 * origin.y + 961 * size.width + 29791 * size.height);
    }
}
