package com.vallalix.android.tapzoo.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;

import java.util.List;

/**
 * Base class for persisters which implements asynchronous persists.
 * 
 * @param <T> type of the persisted object
 */
public abstract class BasePersister<T> {
  /**
   * Static and shared by all persisters, so it applies to every persister at once.
   */
  private static boolean enabled = true;

  private SQLiteOpenHelper helper;
  protected boolean asyncEnabled = true;

  /**
   * Constructor.
   * 
   * @param helper
   *          helper with the db
   */
  public <T> BasePersister(SQLiteOpenHelper helper) {
    // The helper is kept and asked for a writable database on each call rather than holding one
    // database object.
    this.helper = helper;
  }

  public static void enable() {
    enabled = true;
  }

  /**
   * Apply the schema changes belonging to the given database version.
   * @param database
   *          open database to write into
   * @param toVersion
   *          the version whose changes should be applied
   */
  public abstract void upgrade(SQLiteDatabase database, int toVersion);

  /**
   * Create a table based on the name and columns specified.
   * 
   * @param database
   *          database to write into
   * @param columns
   *          columns of the new table
   */
  protected void createTable(SQLiteDatabase database, List<ColumnDefinition> columns) {
    // Every table gets an autoincrement _id primary key ahead of the given columns.
    String sql = "CREATE TABLE " + getTableName() + " (";
    sql += "_id integer primary key autoincrement, ";

    for (int i = 0; i < columns.size(); i++) {
      ColumnDefinition column = columns.get(i);
      sql += column;

      // Puts a separator between columns but not after the last one, so the statement stays valid
      // SQL.
      if (i + 1 != columns.size()) {
        sql += ", ";
      }
    }

    sql += ")";
    database.execSQL(sql);
  }

  /**
   * Save the object to disk.
   * 
   * @param input
   *          the object to save
   */
  protected abstract void save(T input);

  /**
   * Write the object from the background thread; does nothing by default.
   */
  protected void writeRecord(T input) {
    // default is write nothing...
  }

  /**
   * Load the object from disk.
   * 
   * @param input
   *          key of the object to read
   * @return new object after reading
   */
  public abstract <K> T load(K input);

  public SQLiteDatabase getDatabase() {
    return this.helper.getWritableDatabase();
  }

  /**
   * Return the name of the table objects should be saved into.
   * 
   * @return name of the table to save into
   */
  public abstract String getTableName();

  /**
   * Load with a null key.
   * 
   * @return new object after reading
   */
  public T loadDefault() {
    return load(null);
  }

  /**
   * Save the object to disk.
   * 
   * Will work in background if this object registered to do so.
   * 
   * @param data
   *          the object to save
   */
  public final void persist(T data) {
    // Nothing is saved while disabled. Otherwise the save is either queued on the persistence
    // thread or run on the calling thread.
    if (enabled) {
      if (asyncEnabled) {
        PersistenceExecutor.submit(new SaveTask(this, data));
      } else {
        save(data);
      }
    }
  }

  /**
   * Write the object in a background thread. Regardless of normal mode of
   * writes, this write is always queued.
   * 
   * @param data
   *          object to write down
   */
  public final void writeInBackground(T data) {
    // Always queued, even when asyncEnabled is false; it calls writeRecord, not save.
    PersistenceExecutor.submit(new AfterSaveTask(this, data));
  }
}
