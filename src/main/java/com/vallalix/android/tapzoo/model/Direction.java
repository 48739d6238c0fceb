package com.vallalix.android.tapzoo.model;

/**
 * The four ways a walker can face on the grid. North steps x up, south x down, west y up and
 * east y down; the values go clockwise.
 */
public enum Direction {
    /**
     * The order north, east, south, west must stay; the turns count on the ordinals.
     */
    north(1, 0), east(0, -1), south(-1, 0), west(0, 1);

    private final int dx;
    private final int dy;

    Direction(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public Direction turnLeft() {
        // +3 mod 4 turns one step counter-clockwise: north to west, east to north.
        return values()[(ordinal() + 3) % 4];
    }

    public Direction turnRight() {
        return values()[(ordinal() + 1) % 4];
    }

    public Direction reverse() {
        return values()[(ordinal() + 2) % 4];
    }

    /**
     * The point one cell from the given one in this direction.
     */
    public GridPoint step(GridPoint from) {
        return new GridPoint(from.x + dx, from.y + dy);
    }
}
