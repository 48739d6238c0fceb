/*
 * Stores one player's state in two SQLite tables: a single users row holding counters, timestamps,
 * one flag column per game event and a comma-joined boat list, and a staff_members table that is
 * rewritten in full on each save. Writes arrive through save, either directly or through
 * PlayerSaveCallback, which forwards change notifications to persist; loadPlayer reads the users
 * row first and then attaches the staff names. upgrade builds and migrates the schema one version
 * step per call, and the table-name field follows whichever table was created last.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.BoatType;
import com.vallalix.android.tapzoo.model.BoatTypeRegistry;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PlayerPersister extends BasePersister {
  /**
   * Placeholder until createUsersTable or createStaffTable sets it, because
   * BasePersister.createTable names the new table through getTableName.
   */
  private String tableName = "<set me in player persister before use>";

  public PlayerPersister(SQLiteOpenHelper helper) {
    super(helper);
  }

  /**
   * Convert the names of the boats given using the serialized format (list of
   * boat types) into a collection of boats.
   *
   * @param nestData
   *          stringified boat type names
   * @return the same in collection format
   */
  private Collection<BoatType> parseBoats(String nestData) {
    // A null or empty string yields an empty list. Otherwise the string is split on commas, so
    // "A,B" looks up two names in order. Any name for which findBoatType returns null is dropped
    // instead of failing the load.
    Collection<BoatType> result = new ArrayList<BoatType>();
    if (nestData == null || nestData.length() == 0) {
      return result;
    }

    Iterable<String> boatNames = Splitter.on(",").split(nestData);
    for (String boat : boatNames) {
      BoatType bt = BoatTypeRegistry.getInstance().findBoatType(boat, true);
      if (bt != null) {
        result.add(bt);
      }
    }

    return result;
  }

  /**
   * Create the users table.
   *
   * @param database
   *          the database when the table should be created
   */
  private void createUsersTable(SQLiteDatabase database) {
    List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
    columns.add(new ColumnDefinition("coins", ColumnType.LONG,
        "NULL", true));
    columns.add(new ColumnDefinition("offer_coins",
        ColumnType.LONG, "NULL", true));
    columns.add(new ColumnDefinition("username",
        ColumnType.VARCHAR255, "NULL", true));
    columns.add(new ColumnDefinition("experience",
        ColumnType.LONG, "NULL", true));
    columns.add(new ColumnDefinition("stars", ColumnType.LONG,
        "NULL", true));
    columns.add(new ColumnDefinition("offer_stars",
        ColumnType.LONG, "NULL", true));

    // Adds one INT column per GameEvent, named by toLowerName and defaulting to 0. These columns
    // are created only here, in the version-1 step.
    for (GameEvent event : GameEvent.values()) {
      columns.add(new ColumnDefinition(event.toLowerName(), ColumnType.INT, "0",
          false));
    }

    // Must be set before super.createTable, which reads getTableName. After both create calls it
    // is left at "staff_members".
    tableName = "users";
    super.createTable(database, columns);
  }

  private void createStaffTable(SQLiteDatabase database) {
    List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
    columns.add(new ColumnDefinition("staff_member_name",
        ColumnType.VARCHAR255, "NULL", true));

    tableName = "staff_members";
    super.createTable(database, columns);
  }

  private void writeStaffMembers(PlayerState state) {
    try {
      // Delete and re-insert run in one transaction. If an insert throws, setTransactionSuccessful
      // is skipped and endTransaction in the finally block rolls back, so the previous staff list
      // remains.
      getDatabase().beginTransaction();
      getDatabase().execSQL("delete from staff_members");

      List<String> staffMembers = state.getUnlockedNames();
      for (String staffMember : staffMembers) {
        ContentValues values = new ContentValues();
        values.put("staff_member_name", staffMember);
        getDatabase().insert("staff_members", null, values);
      }
      getDatabase().setTransactionSuccessful();
    } finally {
      getDatabase().endTransaction();
    }
  }

  /**
   * The update has no where clause, so it changes every users row. It relies on the single row
   * inserted in the version-1 upgrade; with no row, update matches nothing and nothing is
   * inserted.
   */
  private void writeUser(PlayerState state) {
    ContentValues values = new ContentValues();
    values.put("coins", state.getCoins());
    values.put("offer_coins", state.getLastCoinReading());
    values.put("experience", state.getExperience());
    values.put("stars", state.getStars());
    values.put("offer_stars", state.getLastStarReading());
    values.put("login_count", state.getDayStreak());
    values.put("first_login", state.getStartDateMillis());
    values.put("last_login", state.getLastVisitDate().getTime());
    values.put("tapjoy_second_day_comeback_notified", state.isTapjoyRewarded());
    values.put("trash_pickup_count", state.getTrashPickupCount());
    values.put("has_clicked_achievements_button", state.hasClickedAchievementsButton());

    values.put("sale_offer_count", state.getSaleOfferCount());
    values.put("sale_percentage", state.getSalePercentage());

    for (GameEvent event : GameEvent.values()) {
      // Event flags are written as booleans. readUser counts an event as completed only when its
      // column reads exactly 1.
      values.put(event.toLowerName(), state.isCompleted(event));
    }

    // The transformed view is discarded.
    List<BoatType> boats = state.getItems();
    Lists.transform(boats, new NullBoatNameFunction(this));
    // The stored boat list comes from serializeBoats. The discarded transform above has no effect
    // on it.
    values.put("boats", serializeBoats(state));

    getDatabase().update("users", values, null,
        null);
  }

  /**
   * Make stringified bunch of names of the boats the player has.
   *
   * @param state
   *          player of interest
   * @return stringified list of boat names
   */
  private String serializeBoats(PlayerState state) {
    List<BoatType> boats = state.getItems();
    Collection<String> saveBoats = CollectionUtil.transform(boats, new BoatNameFunction(this));

    Joiner joiner = Joiner.on(",");
    return joiner.join(saveBoats);
  }

  private List<String> readStaffMembers() {
    String[] columns = new String[] { "staff_member_name" };
    Cursor user = getDatabase().query("staff_members", columns, null,
        null, null, null, null, null);

    List<String> readStaff = new ArrayList<String>();
    // moveToFirst, followed by a loop bounded by getCount, visits each row once. An empty table
    // runs no iterations. Index 0 is staff_member_name, the only projected column.
    user.moveToFirst();
    for (int i = 0; i < user.getCount(); i++) {
      String staffMember = user.getString(0);
      readStaff.add(staffMember);
      user.moveToNext();
    }
    user.close();

    return readStaff;
  }

  private PlayerState readUser() {
    Cursor user = getDatabase().query("users", null, null, null,
        null, null, null, null);
    // Reads only the first users row, which is the one created by the version-1 upgrade.
    user.moveToFirst();

    long coins = user.getLong(user.getColumnIndex("coins"));
    long experience = user.getLong(user.getColumnIndex("experience"));
    long stars = user.getLong(user.getColumnIndex("stars"));
    int loginCount = user.getInt(user.getColumnIndex("login_count"));
    Date lastVisit = new Date(user.getLong(user.getColumnIndex("last_login")));
    long started = user.getLong(user.getColumnIndex("first_login"));

    boolean comebackSent = user.getLong(user.getColumnIndex("tapjoy_second_day_comeback_notified")) != 0;
    int trashCount = user.getInt(user.getColumnIndex("trash_pickup_count"));
    boolean clickedAchievements = user.getInt(user.getColumnIndex("has_clicked_achievements_button")) != 0;

    int offerUnits = user.getInt(user.getColumnIndex("sale_offer_count"));
    int discount = user.getInt(user.getColumnIndex("sale_percentage"));

    PlayerState result = new PlayerState(coins, experience, stars, loginCount, lastVisit.getTime(),
        started, comebackSent, trashCount, clickedAchievements, offerUnits, discount);
    // The offer readings are not constructor arguments, so they are set after the object is built.
    result.setLastCoinReading(user.getLong(user.getColumnIndex("offer_coins")));
    result.setLastStarReading(user.getLong(user.getColumnIndex("offer_stars")));

    for (GameEvent event : GameEvent.values()) {
      if (user.getInt(user.getColumnIndex(event.toLowerName())) == 1) {
        result.markCompleted(event);
      }
    }
    // parseBoats accepts null or empty, so a row with no stored boats loads with no items.
    Collection<BoatType> boats = parseBoats(user.getString(user.getColumnIndex("boats")));
    for (BoatType bt : boats) {
      result.addItem(bt);
    }

    user.close();

    return result;
  }

  @Override
  public void upgrade(SQLiteDatabase database, int oldVersion) {
    // Each case applies only the changes for that version and ends with break, so no step runs
    // into the next. Versions without a case do nothing.
    switch (oldVersion) {
    case 1:

      // create the default player data
      createUsersTable(database);

      createStaffTable(database);

      ContentValues values = new ContentValues();
      // Seeds the single player row with 300 coins, 1 star, zeros elsewhere and every event flag
      // at "0". writeUser later updates this row.
      values.put("coins", "300"); // starting coins
      values.put("offer_coins", "0");
      values.put("username", "<none>");
      values.put("experience", "0");
      values.put("stars", "1");
      values.put("offer_stars", "0");
      for (GameEvent event : GameEvent.values()) {
        values.put(event.toLowerName(), "0");
      }
      database.insert("users", null, values);
      break;

    case 30:
      // An SQLiteException from any of these three statements is reported as continuable and the
      // upgrade goes on. Statements after the failing one in this block are skipped.
      try {
        database.execSQL("alter table users add column login_count int");
        database.execSQL("alter table users add column last_login long");
        database.execSQL("alter table users add column trash_pickup_count int");
      } catch (SQLiteException ex) {
        ErrorReporter.report(new ContinuableException("Got exception trying to add achievements columns to player table", ex));
      }
      break;
    case 33:
      database.execSQL("alter table users add column boats " + ColumnType.VARCHAR255);
      break;
    case 36:
      database.execSQL("alter table users add column first_login long");
      database.execSQL("alter table users add column tapjoy_second_day_comeback_notified int");
      break;
    case 41:
      database.execSQL("alter table users add column has_clicked_achievements_button int");
      break;
    case 42:
      database.execSQL("alter table users add column sale_offer_count int");
      database.execSQL("alter table users add column sale_percentage int");
      break;
    default:
      // no switch done in this version
    }
  }

  /**
   * Save the player to disk.
   * 
   * @param input
   *          the player to save
   */
  @Override
  protected void save(Object input) {
    // Reached either directly from persist or from SaveTask on the persistence thread, depending
    // on asyncEnabled.
    PlayerState data = (PlayerState) input;
    writePlayer(data);
  }

  @Override
  public Object load(Object input) {
    return loadPlayer(input);
  }

  /**
   * The users row is written outside any transaction. Only the staff rewrite that follows is
   * transactional, so a failure there leaves the new user values in place.
   */
  protected void writePlayer(PlayerState player) {
    writeUser(player);
    writeStaffMembers(player);
  }

  public void attachListener(PlayerState player) {
    // Each change notification from the player then calls persist, which queues a SaveTask or
    // saves at once.
    Observer saveCallback = new PlayerSaveCallback(this, player);
    player.addObserver(saveCallback);
  }

  /**
   * Return the name of the table we should save into.
   * 
   * @return name of the table last created by this persister
   */
  @Override
  public String getTableName() {
    // Returns the table most recently created by this persister, or the placeholder if neither
    // create method has run.
    return tableName;
  }

  /**
   * Load all the player data into a state object.
   * 
   * @param input
   *          ignored
   * @return state object which matches the player
   */
  public PlayerState loadPlayer(Object input) {
    // The input is ignored, so loadDefault's null key works. The staff names are attached after
    // the users row is read.
    PlayerState result = readUser();

    List<String> staff = readStaffMembers();
    result.setUnlockedNames(staff);

    return result;
  }

}
