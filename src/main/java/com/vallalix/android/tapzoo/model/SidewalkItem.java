package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.view.GridObjectViewBase;
import com.vallalix.android.tapzoo.render.GroundNode;

import java.util.HashMap;

/**
 * A sidewalk tile; it cannot be walked on or removed, and it registers itself as a sidewalk.
 */
public class SidewalkItem extends PlacedItem {
    public SidewalkItem(GameObjectType boatType, GridPoint2d position) {
        super(boatType, position);
    }

    @Override
    public ProductIcon getKind() {
        return ProductIcon.SIDEWALK;
    }

    @Override
    public GridObjectViewBase createView(HashMap<SpriteAtlas, SpriteSheet> cache) {
        return new GroundNode(this);
    }

    @Override
    public void register() {
        TapZooDatabaseHelper.getInstanceWithoutContext().addSidewalk(this);
    }

    @Override
    public boolean isWalkable() {
        return false;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }
}
