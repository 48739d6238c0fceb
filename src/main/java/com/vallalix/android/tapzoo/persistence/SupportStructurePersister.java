/*
 * Maps PlacedItem2 support structures to rows of the support_structures table, each holding a name
 * and an x and y grid position. The table is created at schema version 1. getAll rebuilds every
 * stored structure, looking up its structure type by name. addListener hooks up a
 * SupportStructureListener so each later change to an item calls persist again. Lookup of a single
 * row is not supported: getById throws, and load goes through it.
 */
package com.vallalix.android.tapzoo.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlacedItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence layer for {@link PlacedItem2}s.
 */
public class SupportStructurePersister extends PositionedEntityPersister {

    public SupportStructurePersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int targetVersion) {
        switch (targetVersion) {
            case 1:
                List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
                // getAll also reads an _id column, which is not declared in this list.
                columns.add(new ColumnDefinition("name", ColumnType.VARCHAR255, "NULL", false));
                columns.add(new ColumnDefinition("x_position", ColumnType.INT, "NULL", false));
                columns.add(new ColumnDefinition("y_position", ColumnType.INT, "NULL", false));
                createTable(db, columns);
                break;
        }
    }
    
    public void addListener(PlacedItem2 item) {
        item.addListener(new SupportStructureListener(this, item));
    }

    @Override
    public String getTableName() {
        return "support_structures";
    }

    public List<PlacedItem2> getAll() {
        Cursor cursor = getDatabase().query(getTableName(), // table
                new String[] { // columns
                        "name", // name string
                        "x_position", // position x [int]
                        "y_position", // position y [int]
                        "_id", // object id [int]
                },
                null, // where clause
                null, // selection args
                null, // group by clause
                null, // having clause
                null  // order by clause
                );
        List<PlacedItem2> structures = new ArrayList<PlacedItem2>();
        // moveToFirst returns false for an empty table, so the loop is skipped and an empty list
        // is returned.
        if (cursor.moveToFirst()) {
            do {
                // index follows the column array above: 0 is name, 1 and 2 are x and y, and 3 is
                // _id. Reordering that array breaks this read.
                int index = 0;
                String name = cursor.getString(index++);
                PlacedItem2 structure = new PlacedItem2(
                        ObjectTypeRegistry.getInstance().getStructureType(name, false),
                        new GridPoint(cursor.getInt(index++), cursor.getInt(index++)));
                structure.setId(cursor.getInt(index++));

                structures.add(structure);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return structures;
    }

    public <K> PlacedItem2 getById(K key) {
        throw new RuntimeException("Can only getAll");
    }

    @Override
    public Object load(Object key) {
        return getById(key);
    }
}
