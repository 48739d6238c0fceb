/*
 * Counts how many times each animal type's limited time offer has been shown, with one row per
 * type name in limited_time_offer. persistOffer upserts the count by name. readOffer returns that
 * count, or 0 when the name has no single matching row, so load never returns null for an
 * AnimalType key. The table is created at migration 37.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.AnimalType;

import java.util.ArrayList;
import java.util.List;

public class LimitedTimeOfferPersister extends BasePersister {

  public LimitedTimeOfferPersister(TapZooDatabaseHelper dbHelper) {
    super(dbHelper);
  }

  @Override
  public String getTableName() {
    return "limited_time_offer";
  }

  /**
   * Creates the table at migration 37.
   */
  @Override
  public void upgrade(SQLiteDatabase db, int migration) {
    List<ColumnDefinition> cols;
    switch (migration) {

      case 37:
        cols = new ArrayList<ColumnDefinition>();
        cols.add(new ColumnDefinition("name", ColumnType.VARCHAR255, "NULL", false));
        cols.add(new ColumnDefinition("count", ColumnType.INT, "NULL", false));
        createTable(db, cols);
        break;

      default:
        break;
    }
  }

  private static final String[] columns = { "name", "count" };


  /**
   * Persist the limited time offer to SQLite.
   */
  protected void persistOffer(LimitedTimeOfferEntry lto) {
    ContentValues cv = new ContentValues();
    cv.put("name", lto.getItemKey().getName());
    // The entry's timesShown is stored in the column named count.
    cv.put("count", lto.getTimesShown());

    // Update the existing row; insert one only when no row for this name exists yet.
    int updated =
        getDatabase().update(getTableName(), cv, "name = ?", new String[] {lto.getItemKey().getName()});
    if (updated == 0) {
      getDatabase().insert(getTableName(), null, cv);
    }
  }

  @Override
  protected void save(Object item) {
    persistOffer((LimitedTimeOfferEntry) item);
  }

  @Override
  public Object load(Object item) {
    return readOffer(item);
  }

  public <K> LimitedTimeOfferEntry readOffer(K item) {
    // load passes its argument straight through, so it must be an AnimalType or this cast throws.
    AnimalType itemKey = (AnimalType) item;

    int timesShown = 0;
    Cursor c =
        getDatabase().query(getTableName(), columns, "name = ?",
            new String[] {itemKey.getName()}, null, null, null, null);
    // Exactly one matching row is required. With none or with duplicates the count falls back to
    // 0, e.g. a type never persisted reads as shown 0 times.
    if (c.getCount() == 1) {
      c.moveToFirst();
      timesShown = c.getInt(c.getColumnIndex("count"));
    }
    c.close();

    return new LimitedTimeOfferEntry(itemKey, timesShown);
  }

}
