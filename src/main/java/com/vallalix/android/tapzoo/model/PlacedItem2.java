/*
 * Grid object for a placed support structure. It keeps a database id that is assigned once,
 * registers itself with the database helper as a support structure, and draws as a
 * SupportStructureNode.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.CoinViewBase;
import com.vallalix.android.tapzoo.render.SupportStructureNode;

import java.util.HashMap;

public class PlacedItem2 extends GridObject {
    /**
     * -1 marks an object that has no database id yet.
     */
    private int id = -1;

    public ObjectType getDefinition() {
        return (ObjectType) super.getType();
    }

    public PlacedItem2(ObjectType definition, GridPoint position) {
        super(definition, position);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        // Any non-negative id is final: after setId(5), setId(6) throws. While the id is still
        // negative, it may be set again.
        if (this.id >= 0) {
            throw new RuntimeException("Can't change the ID");
        }
        this.id = id;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public void register() {
        TapZooDatabaseHelper.getInstanceWithoutContext().addSupportStructure(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlacedItem2 that = (PlacedItem2) o;

        // Equal only when type, id and position all match. So two unsaved objects of one type at
        // one spot compare equal, because both ids are -1.
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) return false;
        if (id != that.id) return false;
        if (!position.equals(that.position)) return false;

        return true;
    }

    @Override
    public CoinViewBase createView(HashMap<SpriteAtlas, SpriteSheet> cache) {
        return new SupportStructureNode(this);
    }
}
