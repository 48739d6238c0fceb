/*
 * Stores placed buildings, called trees here, in the trees table. Each row holds a name, an x and
 * y grid position and a lastHarvestTime taken from the building's start time; the table is created
 * at schema version 1. save and persistEntity both call saveTree, and addListener attaches a
 * TreeListener that calls persist on every change. getAll rebuilds each row, looking up its tree
 * type by name. Lookup by key is not supported and load returns null.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlacedBuilding;

import java.util.ArrayList;
import java.util.List;

public class TreePersister extends PositionedEntityPersister {
    public TreePersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int targetVersion) {
        switch (targetVersion) {
            case 1:
                List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
                columns.add(new ColumnDefinition("name", ColumnType.VARCHAR255, "NULL", false));
                columns.add(new ColumnDefinition("x_position", ColumnType.INT, "NULL", false));
                columns.add(new ColumnDefinition("y_position", ColumnType.INT, "NULL", false));
                columns.add(new ColumnDefinition("lastHarvestTime", ColumnType.LONG, "NULL", false));
                createTable(db, columns);
                break;
        }
    }

    @Override
    protected void save(Object o) {
        saveTree((PlacedBuilding) o);
    }

    @Override
    public Object load(Object key) {
        return getById(key);
    }

    public void addListener(PlacedBuilding placedTree) {
        placedTree.addListener(new TreeListener(this, placedTree));
    }

    protected void saveTree(PlacedBuilding tree) {
        ContentValues values = new ContentValues();
        values.put("name", tree.getName());
        values.put("x_position", tree.getPosition().x);
        values.put("y_position", tree.getPosition().y);
        values.put("lastHarvestTime", tree.getStartTime());

        // An id of -1 marks a building with no row yet. insertWithOnConflict returns the new row
        // id, which is stored back so the next save takes the update branch. It returns -1 when
        // nothing was inserted, which leaves the building marked unsaved.
        if (tree.getId() == -1) {
            long newId = getDatabase().insertWithOnConflict(getTableName(), null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
            tree.setId(((int) newId));
        } else {
            // The id is passed as a string selection argument bound to the _id = ? placeholder.
            String[] columns = new String[] { "" + tree.getId() };
            getDatabase().update(getTableName(), values,
                    "_id = ?", columns);
        }
    }

    @Override
    public String getTableName() {
        return "trees";
    }

    public List<PlacedBuilding> getAll() {
        Cursor cursor = getDatabase().query(getTableName(), // table
                new String[] { // columns
                "name", // name string
                        "x_position", // position x [int]
                        "y_position", // position y [int]
                        "_id", // object id [int]
                        "lastHarvestTime" // last harvest time [long]
                },
                null, // where clause
                null, // selection args
                null, // group by clause
                null, // having clause
                null // order by clause.
                );
        List<PlacedBuilding> trees = new ArrayList<PlacedBuilding>();
        if (cursor.moveToFirst()) {
            do {
                // index moves with each read: name is column 0, and the GridPoint reads columns 1
                // and 2 and leaves index at 3. So index + 1 is column 4, lastHarvestTime, and the
                // setId call below reads column 3, _id.
                int index = 0;
                String name = cursor.getString(index++);
                PlacedBuilding tree = new PlacedBuilding(
                        ObjectTypeRegistry.getInstance().getTreeType(name, false),
                        new GridPoint(cursor.getInt(index++), cursor.getInt(index++)),
                        cursor.getLong(index + 1));
                tree.setId(cursor.getInt(index));

                trees.add(tree);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return trees;
    }

    public <K> PlacedBuilding getById(K key) {
        // Any key gives null, so load on this persister always returns null.
        return null;
    }

    @Override
    protected void persistEntity(GridObject entity) {
        saveTree((PlacedBuilding) entity);
    }

}
