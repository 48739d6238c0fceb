/*
 * Records the times of named events in the NamedTimes table and answers whether, and when, an
 * event happened. insertEvent only appends, and both lookups filter by event name, so a repeated
 * event leaves several rows and getTime reads whichever the query returns first. The generic save
 * and load hooks have no storage behind them: both report a ContinuableException, and load then
 * returns null.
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

public class NamedTimePersister extends BasePersister
{
  public NamedTimePersister(SQLiteOpenHelper dbHelper)
  {
    super(dbHelper);
  }

  @Override
  public String getTableName()
  {
    return "NamedTimes";
  }

  /**
   * Creates the table at migration 49.
   */
  @Override
  public void upgrade(SQLiteDatabase db, int migration)
  {
    List<ColumnDefinition> cols;
    switch (migration)
    {
      case 49:
        cols = new ArrayList<ColumnDefinition>();
        cols.add(new ColumnDefinition("event", ColumnType.VARCHAR255, "NULL", true));
        cols.add(new ColumnDefinition("time", ColumnType.LONG, "NULL", true));
        createTable(db, cols);
        break;

      default:
        break;
    }
  }
  /**
   * Records the time of a named event.
   */
  protected void insertEvent(String event, Long time)
  {
    ContentValues cv = new ContentValues();
    cv.put("event", event);
    cv.put("time", time);
    getDatabase().insert(getTableName(), null, cv);
  }
  /**
   * Checks whether the specified event has been recorded.
   *
   * @param event
   *          the event to check.
   */
  public boolean hasEvent(String event)
  {
    final String[] columns = { "event", "time" };
    Cursor c = getDatabase().query(getTableName(), columns, "event = ?", new String[] { event }, null, null, null, null);
    int count = c.getCount();
    c.close();
    // True for one or more matching rows, so an event inserted twice still counts as present.
    return (count > 0);
  }

  public long getTime(String event)
  {
    final String[] columns = { "event", "time" };
    Cursor c = getDatabase().query(getTableName(), columns, "event = ?", new String[] { event }, null, null, null, null);
    Long result = null;
    if (c.getCount() > 0)
    {
      c.moveToFirst();
      result = c.getLong(c.getColumnIndex("time"));
    }
    c.close();
    // An event with no row yields 0 instead of throwing, so only hasEvent tells a missing event
    // apart from one stored at time 0.
    return result == null ? 0 : result;
  }

  /**
   * Not supported; only reports an error.
   */
  protected void persistTime(Long time) {
    ErrorReporter.report(new ContinuableException(
        "Shouldn't call rawPersist in NamedTimePersister"));
  }

  @Override
  protected void save(Object item) {
    // item must be a Long; after the error report the value is not stored.
    persistTime((Long) item);
  }

  @Override
  public Object load(Object item) {
    return fetchTime(item);
  }

  public <K> Long fetchTime(K key) {
    ErrorReporter.report(new ContinuableException("Shouldn't call getInstance in NamedTimePersister"));
    return null;
  }
}
