/*
 * Defines the crossbreeding_nests schema and hands nest reads to the inherited loadInto. Both load
 * and loadNest return a CrossbreedingSlotCosts.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.CrossbreedingSlotCosts;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load builds a new nest filled from the crossbreeding_nests table.
 */
public class CrossbreedingNestPersister extends NestTable {
    public CrossbreedingNestPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        switch (version) {
        // Version 27 creates the locked, animalType and hatchAtTime columns and seeds one row with
        // locked set to 1, so a fresh table starts with a single locked row.
        case 27:
            List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
            columns.add(new ColumnDefinition(
                    "locked", ColumnType.INT, "1", true));
            columns.add(new ColumnDefinition(
                    "animalType", ColumnType.VARCHAR255, null, true));
            columns.add(new ColumnDefinition(
                    "hatchAtTime", ColumnType.LONG, "0", true));
            createTable(db, columns);
            ContentValues initialRow = new ContentValues();
            initialRow.put("locked", "1");
            db.insert(getTableName(), null, initialRow);
            break;
        }
    }

    @Override
    public Object load(Object key) {
        return createNest(key);
    }

    /**
     * The key is ignored, so every key yields the same table contents.
     */
    @SuppressWarnings("hiding")
    public <K> CrossbreedingSlotCosts createNest(K obj) {
        CrossbreedingSlotCosts nest = new CrossbreedingSlotCosts();
        loadInto(nest);
        return nest;
    }

    /**
     * Gives the same result as load, returned under the BreedingSlots type this override declares.
     */
    @Override
    public BreedingSlots loadNest(Object key) {
        return createNest(key);
    }

    @Override
    public String getTableName() {
        return "crossbreeding_nests";
    }
}
