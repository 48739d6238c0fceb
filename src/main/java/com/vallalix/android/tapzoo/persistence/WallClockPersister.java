/*
 * Saves the shared Clock's advance offset in the one-row wallclock table and restores it at
 * startup. Migration 1 seeds that row with 0; persistWallClock overwrites it, and loadClock copies
 * it into Clock.getInstance(). registerListener attaches a WallClockListener, which saves only
 * when the advance has changed since its last save. Loading through load is refused, because
 * fetchWallClock always throws.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.Clock;

import java.util.ArrayList;
import java.util.List;

public class WallClockPersister extends BasePersister
{

  @Override
  public String getTableName()
  {
    return "wallclock";
  }

  /**
   * Creates the table and its single row on the first migration.
   */
  @Override
  public void upgrade(SQLiteDatabase db, int migration)
  {
    ContentValues cv;
    List<ColumnDefinition> cols;
    switch (migration)
    {
      case 1:
        cols = new ArrayList<ColumnDefinition>();
        cols.add(new ColumnDefinition("advance_by", ColumnType.LONG,"1", true));
        createTable(db, cols);
        cv = new ContentValues();
        cv.put("advance_by", "0");
        db.insert(getTableName(), null, cv);
        break;

      default:
        break;
    }
  }

  public WallClockPersister(SQLiteOpenHelper dbHelper)
  {
    super(dbHelper);
  }

  public void persistWallClock(Clock clock)
  {
    ContentValues cv = new ContentValues();
    cv.put("advance_by", clock.getAdvanceBy());
    // A null where clause rewrites every row, which here is the single seeded row; nothing is
    // inserted if that row is missing.
    getDatabase().update(getTableName(), cv, null, null);
  }

  @Override
  public void save(Object item) {
    persistWallClock((Clock) item);
  }

  @Override
  public Object load(Object key) {
    return fetchWallClock(key);
  }

  public void registerListener(Clock clock) {
    clock.addListener(new WallClockListener(this, clock));
  }

  /**
   * Not supported: the clock cannot be fetched from this persister.
   */
  public Clock fetchWallClock(Object o)
  {
    throw new RuntimeException("Get WallClock via GameClock.getInstance.");
  }

  /**
   * Reads the stored advance into the shared clock.
   */
  public void loadClock()
  {
    Clock clock = Clock.getInstance();
    Cursor c = getDatabase().query(getTableName(),
                                   new String[] { "advance_by" },
                                   null, null, null, null, null);
    // Reads the first row, relying on the row seeded at migration 1.
    c.moveToFirst();
    clock.setAdvanceBy(c.getLong(0));
    c.close();
  }

}
