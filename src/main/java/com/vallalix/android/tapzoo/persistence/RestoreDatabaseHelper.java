package com.vallalix.android.tapzoo.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.util.Logger;

import java.util.Date;

/**
 * A SQLiteOpenHelper which reads player data from a restored save DB.
 */
public class RestoreDatabaseHelper extends SQLiteOpenHelper {

  private static final String LOG_TAG = RestoreDatabaseHelper.class.getSimpleName();

  private boolean created = false;
  private boolean upgraded = false;
  private int oldVersion = -1;
  private int newVersion = -1;

  public RestoreDatabaseHelper(Context context, String file) {
    // Opens the file at the current schema version; an older file triggers onUpgrade, which only
    // records the versions and changes no tables.
    super(context, file, null, TapZooDatabaseHelper.getDefaultVersion());
  }

  /**
   * Reads the player data out of the specified database file, after deleting
   * its analytics events.
   *
   * @param context Context used to open the database
   * @param backupDbFile the filename of the backup database
   * @return the restored player data, or null if there is none or reading fails
   */
  public static RestoredPlayerData restoreFrom(Context context, String backupDbFile) {
    // Any failure is logged and returns null, and the helper is closed in every case.
    RestoreDatabaseHelper restoreDB = null;
    RestoredPlayerData playerInfo = null;
    try {
      restoreDB = new RestoreDatabaseHelper(context, backupDbFile);
      // Opening the DB may call onCreate() or onUpgrade()
      SQLiteDatabase db = restoreDB.getWritableDatabase();
      // Get rid of all the analytics events
      db.delete("analytics_events", null, null);

      playerInfo = readRestoredPlayer(db);
    } catch (Exception ex) {
      Logger.logError(LOG_TAG, "Exception when validating database integrity", ex);
    } finally {
      if (restoreDB != null) {
        restoreDB.close();
      }
    }
    return playerInfo;
  }

  /**
   * Returns null for an empty users table and throws when there is more than one player.
   */
  private static RestoredPlayerData readRestoredPlayer(SQLiteDatabase db) {
    RestoredPlayerData restoredPlayer = null;

    Cursor cursor = db.query("users", null, null, null, null, null, null);
    if (cursor.getCount() == 0) {
      return restoredPlayer;
    }

    if (cursor.getCount() > 1) {
      throw new RuntimeException("multiple players in restore database");
    }

    restoredPlayer = new RestoredPlayerData();
    cursor.moveToFirst();

    // getColumnIndexOrThrow fails when a column is missing, for example in a backup that never got
    // the first_login upgrade; restoreFrom then returns null.
    int firstLoginColumnIndex = cursor.getColumnIndexOrThrow("first_login");
    long firstLogin = cursor.getLong(firstLoginColumnIndex);
    Date firstLoginDate = new Date(firstLogin);
    restoredPlayer.firstLogin = firstLoginDate;

    int lastLoginColumnIndex = cursor.getColumnIndexOrThrow("last_login");
    long lastLogin = cursor.getLong(lastLoginColumnIndex);
    Date lastLoginDate = new Date(lastLogin);
    restoredPlayer.lastLogin = lastLoginDate;

    int experienceColumnIndex = cursor.getColumnIndexOrThrow("experience");
    restoredPlayer.experience = cursor.getLong(experienceColumnIndex);

    int coinsColumnIndex = cursor.getColumnIndexOrThrow("coins");
    restoredPlayer.coins = cursor.getLong(coinsColumnIndex);

    int starsColumnIndex = cursor.getColumnIndexOrThrow("stars");
    restoredPlayer.stars = cursor.getLong(starsColumnIndex);

    return restoredPlayer;
  }

  /**
   * Records only that the database was created; no tables are made, so reading a new file fails
   * and restoreFrom returns null.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    // Only records that the database was created
    created = true;
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Set the flag that the db was upgraded
    upgraded = true;
    this.oldVersion = oldVersion;
    this.newVersion = newVersion;
  }
}
