/*
 * Stores animal cages in the animals table, one row per cage keyed by the name column, with its
 * grid position, harvest time and animal count. Writes arrive through save, or through the change
 * listener that observe registers, and go to upsert. upsert decides between insert and update by
 * first looking the cage up through the shared database helper. Reads go through loadByName and
 * loadAll, and both decode rows with readCage, which depends on the COLUMNS order.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GridPoint;

import java.util.ArrayList;
import java.util.List;

public class AnimalCagePersister extends BasePersister {
    /**
     * Sets the index order readCage uses: 0 name, 1 x, 2 y, 3 harvest time, 4 count; reordering
     * this array breaks decoding.
     */
    private static final String[] COLUMNS = new String[] { "name", "x_position",
            "y_position", "lastHarvestTime", "count" };

    public AnimalCagePersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    private AnimalCage readCage(Cursor cursor) {
        String name = cursor.getString(0);
        int x = cursor.getInt(1);
        int y = cursor.getInt(2);
        long harvestTime = cursor.getLong(3);
        int count = cursor.getInt(4);

        // Resolves the stored name back to an AnimalType. A name with no matching type makes the
        // whole read fail with a RuntimeException instead of skipping the row, so one bad row also
        // fails loadAll.
        AnimalType animalType = com.vallalix.android.tapzoo.model.AnimalTypeFactory.getInstance()
                .getAnimalType(name, true);
        if (animalType == null) {
            throw new RuntimeException("Could not find animal type named: " + name);
        }
        GridPoint position = new GridPoint(x, y);
        return new AnimalCage(animalType, position, count, harvestTime);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        switch (version) {
        case 1:
            List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
            columns.add(new ColumnDefinition("name", ColumnType.VARCHAR255, "NULL", false));
            columns.add(new ColumnDefinition("x_position", ColumnType.INT, "NULL", false));
            columns.add(new ColumnDefinition("y_position", ColumnType.INT, "NULL", false));
            columns.add(new ColumnDefinition("lastHarvestTime", ColumnType.LONG, "NULL", false));
            columns.add(new ColumnDefinition("count", ColumnType.INT, "NULL", false));
            createTable(db, columns);
            break;
        }
    }

    public void upsert(AnimalCage cage) {
        String name = cage.getName();
        // When no cage is found the row is inserted, and only the insert sets the name column.
        // Otherwise the update changes position, harvest time and count on the rows matching the
        // cage's name.
        if (TapZooDatabaseHelper.getInstanceWithoutContext().getAnimalCage(name) == null) {
            ContentValues values = toContentValues(cage);
            values.put("name", cage.getAnimalType().getName());
            SQLiteDatabase database = getDatabase();
            database.insert(getTableName(), null, values);
        } else {
            ContentValues values = toContentValues(cage);
            SQLiteDatabase database = getDatabase();
            String whereClause = "name = ?";
            String[] whereArgs = new String[] { name };
            database.update(getTableName(), values, whereClause, whereArgs);
        }
    }

    @Override
    public void save(Object obj) {
        AnimalCage cage = (AnimalCage) obj;
        upsert(cage);
    }

    @Override
    public Object load(Object key) {
        return loadByName(key);
    }

    protected void deleteCage(AnimalCage cage) {
        SQLiteDatabase database = getDatabase();
        String whereClause = "name = ?";
        String[] whereArgs = new String[] { cage.getName() };
        database.delete(getTableName(), whereClause, whereArgs);
    }

    public void observe(final AnimalCage cage) {
        cage.addChangeListener(new AnimalCageChangeListener(this, cage));
    }

    /**
     * Leaves out the name column so each caller decides whether to set it. The cage's start time
     * is stored as lastHarvestTime and returns as the fourth constructor argument in readCage.
     */
    public ContentValues toContentValues(AnimalCage cage) {
        ContentValues values = new ContentValues();
        GridPoint position = cage.getPosition();

        values.put("x_position", position.x);
        values.put("y_position", position.y);
        values.put("lastHarvestTime", cage.getStartTime());
        values.put("count", cage.getAnimalCount());

        return values;
    }

    @SuppressWarnings("hiding")
    public <K> AnimalCage loadByName(K obj) {
        AnimalCage cage = null;
        String name = (String) obj;
        SQLiteDatabase database = getDatabase();
        String selection = "name = ?";
        String[] selectionArgs = { name };
        Cursor c = database.query(getTableName(), COLUMNS, selection, selectionArgs, null, null,
                null, null);
        // Returns null when no row matches; if several rows share the name, only the first is
        // decoded.
        if (c.getCount() == 0) {
            c.close();
        } else {
            c.moveToFirst();
            cage = readCage(c);
            c.close();
        }

        return cage;
    }

    @Override
    protected void writeRecord(Object obj) {
        AnimalCage cage = (AnimalCage) obj;
        // Removes the row that matches the cage's name.
        deleteCage(cage);
    }

    @Override
    public String getTableName() {
        return "animals";
    }

    public List<AnimalCage> loadAll() {
        List<AnimalCage> cages = new ArrayList<AnimalCage>();
        SQLiteDatabase database = getDatabase();
        Cursor c = database.query(getTableName(), COLUMNS, null, null, null, null, null, null);
        // On an empty result moveToFirst fails, but getCount is zero, so the loop never reads a
        // row and the method returns an empty list.
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            cages.add(readCage(c));
            c.moveToNext();
        }
        c.close();

        return cages;
    }

}
