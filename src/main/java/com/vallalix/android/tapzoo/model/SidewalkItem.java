/*
 * Placed sidewalk tile with SIDEWALK as its product kind. It is neither an obstacle nor removable,
 * draws as a GroundNode, and is saved through the database helper as a sidewalk item.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.CoinViewBase;
import com.vallalix.android.tapzoo.render.GroundNode;

import java.util.HashMap;

public class SidewalkItem extends PlacedItem {
    public SidewalkItem(GameObjectType boatType, GridPoint position) {
        super(boatType, position);
    }

    @Override
    public ProductIcon getKind() {
        return ProductIcon.SIDEWALK;
    }

    @Override
    public CoinViewBase createView(HashMap<SpriteAtlas, SpriteSheet> cache) {
        // The sprite cache is not used; the node is built from this item alone.
        return new GroundNode(this);
    }

    @Override
    public void register() {
        TapZooDatabaseHelper.getInstanceWithoutContext().addSidewalkItem(this);
    }

    @Override
    public boolean isObstacle() {
        return false;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }
}
