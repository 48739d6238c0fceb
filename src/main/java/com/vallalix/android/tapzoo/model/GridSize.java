package com.vallalix.android.tapzoo.model;

/**
 * The number of cells an object covers in x (width) and y (height).
 */
public class GridSize {
    /**
     * Counts are kept as given; nothing here rejects zero or negative sizes.
     */
    private final int width;
    private final int height;

    public GridSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getGridWidth() {
        return width;
    }

    public int getGridHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
