package com.vallalix.android.tapzoo.model;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A cell corner on the zoo grid. The grid is drawn isometrically: one step in x moves STEP_X right
 * and STEP_Y up on screen, one step in y moves STEP_X left and STEP_Y up. Points are equal when
 * both coordinates are.
 */
public class GridPoint extends CGPoint {
    public static final float STEP_X = 32f;
    public static final float STEP_Y = 16f;

    public GridPoint(float x, float y) {
        super(x, y);
    }

    /**
     * The grid cell under a screen point, rounded down to whole cells.
     */
    public static GridPoint fromPoint(CGPoint point) {
        // Inverts toScreenPoint: screen (32, 48) gives 32/32 = 1 and 48/16 = 3, so gx = (1 + 3) /
        // 2 = 2 and gy = (3 - 1) / 2 = 1.
        float gx = (point.x / STEP_X + point.y / STEP_Y) / 2;
        float gy = (point.y / STEP_Y - point.x / STEP_X) / 2;
        // The small bias keeps a point computed from a corner on that corner's cell.
        return new GridPoint((float) Math.floor(gx + 0.001f), (float) Math.floor(gy + 0.001f));
    }

    public static GridPoint fromSize(CGSize size) {
        return new GridPoint(size.width, size.height);
    }

    /**
     * The screen point of this grid point.
     */
    public CGPoint toScreenPoint() {
        // Grid (2, 1) lands at screen (32, 48).
        return CGPoint.ccp((x - y) * STEP_X, (x + y) * STEP_Y);
    }

    public CGPoint toPoint() {
        return toScreenPoint();
    }

    public CGPoint toCGPoint() {
        return toScreenPoint();
    }

    /**
     * Straight-line distance in grid units, not the number of cells walked.
     */
    public float distanceTo(GridPoint other) {
        float dx = other.x - x;
        float dy = other.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GridPoint)) {
            return false;
        }
        GridPoint other = (GridPoint) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
