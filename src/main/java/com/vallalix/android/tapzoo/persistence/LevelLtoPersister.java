/*
 * Keeps one expiry time per animal type in the level_lto table, keyed by the type's name. Writes
 * upsert by name, and reads look the name up and fall back to an expiry of 0, so a read with an
 * AnimalType key always returns an entry. The table is created at migration 52, the same number
 * SchemaVersions.getLevelLtoVersion returns.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.AnimalType;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists LevelLtoEntry information to SQLite.
 */
public class LevelLtoPersister extends BasePersister {

  public LevelLtoPersister(SQLiteOpenHelper dbHelper) {
    super(dbHelper);
  }

  @Override
  public String getTableName() {
    return "level_lto";
  }

  /**
   * Creates the table at migration 52.
   */
  @Override
  public void upgrade(SQLiteDatabase db, int migration) {
    List<ColumnDefinition> cols;
    switch (migration) {

      case 52:
        cols = new ArrayList<ColumnDefinition>();
        cols.add(new ColumnDefinition("name", ColumnType.VARCHAR255, "NULL", false));
        cols.add(new ColumnDefinition("expiretime", ColumnType.LONG, "NULL", false));
        createTable(db, cols);
        break;

      default:
        break;
    }
  }

  private static final String[] columns = { "name", "expiretime" };

  /**
   * Persist the LevelLtoEntry to SQLite.
   */
  protected void persistEntry(LevelLtoEntry levelLTO) {
    ContentValues cv = new ContentValues();

    cv.put("name", levelLTO.getItemKey().getName());
    cv.put("expiretime", levelLTO.getExpireTime());

    // Update the stored row for this name, or insert one when no row exists yet.
    int updated = getDatabase().update(getTableName(),
                                       cv,
                                       "name = ?",
                                       new String[] {levelLTO.getItemKey().getName()});

    // The update touches every row already carrying this name. Inserting only when none matched
    // keeps this path from adding a second row for a name.
    if (updated == 0) {
      getDatabase().insert(getTableName(), null, cv);
    }
  }

  @Override
  protected void save(Object item) {
    persistEntry((LevelLtoEntry) item);
  }

  @Override
  public Object load(Object item) {
    return readEntry(item);
  }

  public <K> LevelLtoEntry readEntry(K item) {
    // The key must be an AnimalType; any other object fails this cast with a ClassCastException.
    AnimalType animalType = (AnimalType)item;

    long expireTime = 0;

    Cursor c = getDatabase().query(getTableName(), columns, "name = ?",
        new String[] { animalType.getName() }, null, null, null, null);
    // With no row, or more than one row, for the name, expireTime stays at 0.
    if (c.getCount() == 1) {
      c.moveToFirst();
      expireTime = c.getLong(c.getColumnIndex("expiretime"));
    }
    c.close();

    return new LevelLtoEntry(animalType, expireTime);
  }
}
