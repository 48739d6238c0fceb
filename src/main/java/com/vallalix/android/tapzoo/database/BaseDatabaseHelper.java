package com.vallalix.android.tapzoo.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the game's database "gameState" in the context's database directory.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

  /**
   * The file name; a different name opens a new, empty database and leaves the old file as it is.
   */
  public static final String DATABASE_NAME = "gameState";

  public BaseDatabaseHelper(Context context, int version) {
    // The null factory gives the default cursors; onUpgrade runs when version is higher than the
    // file's.
    super(context, DATABASE_NAME, null, version);
    // The database file alone holds every write, so it can be copied, uploaded or replaced.
    setWriteAheadLoggingEnabled(false);
  }

  /**
   * Drops values kept from earlier reads. The persisters read the database on every load and keep
   * nothing, so there is nothing to drop.
   */
  public void clearCache() {
  }
}
