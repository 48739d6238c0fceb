/*
 * Ties a sprite to a grid object. Draw order is computed from the object's grid width, height and
 * current cell, and syncPosition moves the sprite to the origin of the object's bounds.
 */
package com.vallalix.android.tapzoo.render;

import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.GridSize;
import com.vallalix.android.tapzoo.model.GridObject;

/**
 * Base view for a GridObject, ordered by the object's grid cell and size.
 */
public abstract class CoinViewBase extends MovableSprite {
    private GridObject model;

    protected CoinViewBase(GridObject buildingModel) {
        model = buildingModel;
    }

    @Override
    public int getZOrder() {
        // This is recomputed on every call, so the order follows the object's current cell.
        GridSize size = getModel().getGridSize();
        GridPoint cell = getCell();
        return computeZOrder(size.getGridWidth(), size.getGridHeight(),
                cell.x, cell.y);
    }

    public GridObject getModel() {
        return model;
    }

    public void syncPosition() {
        setPosition(model.getBounds().getOrigin());
    }
}
