/*
 * Stores trash items as rows of the trash table, each with a name and an x and y grid position;
 * the table is created at schema version 1. getAll turns every row back into a TrashItem with its
 * stored id. addListener hooks up a TrashListener, so each change enqueues a background write
 * instead of writing at once. Single-item lookup is not supported: getById throws and load calls
 * it.
 */
package com.vallalix.android.tapzoo.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.TrashItem;

import java.util.ArrayList;
import java.util.List;

public class TrashPersister extends PositionedEntityPersister {
    public TrashPersister(SQLiteOpenHelper helper) {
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
                createTable(db, columns);
                break;
        }
    }

    /**
     * Unlike the tree and support structure listeners, which call persist, this listener only
     * calls writeInBackground on each change.
     */
    public void addListener(TrashItem item) {
        item.addListener(new TrashListener(this, item));
    }

    @Override
    public String getTableName() {
        return "trash";
    }

    @Override
    public Object load(Object key) {
        return getById(key);
    }

    public List<TrashItem> getAll() {
        Cursor cursor = getDatabase().query(getTableName(), // table
                new String[] { // columns
                "_id", // object id [INT]
                        "name", // name string
                        "x_position", // position x [INT]
                        "y_position", // position y [INT]
                },
                null, // where clause
                null, // selection args
                null, // group by clause
                null, // having clause
                null // order by clause.
                );
        List<TrashItem> trashItems = new ArrayList<TrashItem>();
        // An empty table makes moveToFirst return false, giving an empty list.
        if (cursor.moveToFirst()) {
            do {
                // index stays 0 here, and the offsets pick columns in the order of the query
                // array: 0 is _id, 1 is name, 2 is x and 3 is y. For a row (7, name, 3, 4) this
                // builds a TrashItem at (3, 4) with id 7.
                int index = 0;
                TrashItem item = new TrashItem(
                        new GridPoint(cursor.getInt(index + 2),
                                cursor.getInt(index + 3)),
                        cursor.getString(index + 1));
                item.setId(cursor.getInt(index));
                trashItems.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return trashItems;
    }

    public <K> TrashItem getById(K key) {
        throw new RuntimeException("Can only get all trash");
    }

}
