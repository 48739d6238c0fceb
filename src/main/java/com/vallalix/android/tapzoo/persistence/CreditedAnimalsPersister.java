/*
 * Keeps a set of animal names in the CreditedAnimals table, one row per name. insertAnimal and
 * removeAnimal both check contains first, so an insert never adds a duplicate and removing an
 * absent name issues no delete. The generic save and load paths are not used for this data: each
 * reports a ContinuableException, save stores nothing, and load returns null.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class CreditedAnimalsPersister extends BasePersister {
    public CreditedAnimalsPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        switch (version) {
        case 51:
            List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
            columns.add(new ColumnDefinition("animalName",
                    ColumnType.VARCHAR255, "NULL", true));
            createTable(db, columns);
            break;

        }
    }



    public void removeAnimal(String animalName) {
        if (contains(animalName)) {
            SQLiteDatabase database = getDatabase();
            String whereClause = "animalName = ?";
            String[] whereArgs = new String[] { animalName };
            database.delete(getTableName(), whereClause, whereArgs);
        }
    }

    protected void insertAnimal(String animalName) {
        ContentValues values = new ContentValues();

        values.put("animalName", animalName);

        // Skipping names that are already present keeps each name in the table at most once when
        // inserts go through here.
        if (!contains(animalName)) {
            SQLiteDatabase database = getDatabase();
            database.insert(getTableName(), null, values);
        }
    }

    /**
     * save routes here, and the call is reported instead of written, so the value is dropped.
     */
    protected void rawPersist(Long value) {
        ErrorReporter.report(new ContinuableException(
                "Shouldn't call rawPersist in CreditedAnimalsPersister"));
    }

    @Override
    protected void save(Object obj) {
        Long value = (Long)obj;
        rawPersist(value);
    }

    /**
     * Counts the rows whose animalName equals the argument and closes the cursor before answering;
     * any count above zero means true.
     */
    public boolean contains(String animalName) {
        String[] columns = new String[] {"animalName"};
        String selection = "animalName = ?";
        String[] selectionArgs = new String[] { animalName };
        SQLiteDatabase db = getDatabase();
        Cursor c = db.query(getTableName(), columns, selection, selectionArgs,
                null, null, null, null);

        int count = c.getCount();
        c.close();
        return count > 0;
    }

    @Override
    public Object load(Object key) {
        return loadCredit(key);
    }

    /**
     * Reports the call and returns null, so load always yields null for this table.
     */
    @SuppressWarnings("hiding")
    public <K> Long loadCredit(K obj) {
        ErrorReporter.report(new ContinuableException(
                "Shouldn't call getInstance in CreditedAnimalsPersister"));
        return null;
    }

    @Override
    public String getTableName() {
        return "CreditedAnimals";
    }
}
