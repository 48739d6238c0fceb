package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.Achievement3;
import com.vallalix.android.tapzoo.model.AchievementLoader;
import com.vallalix.android.tapzoo.model.AchievementObserver;
import com.vallalix.android.tapzoo.model.PlayerState2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Persists Achievement rows in the "achievements" table, one row per achievement id; rows are only
 * loaded together with their owner.
 */
public class AchievementPersister extends BasePersister {

  /**
   * Constructor.
   *
   * @param helper the open helper to use
   */
  public AchievementPersister(SQLiteOpenHelper helper) {
    super(helper);
  }

  /**
   * Builds an Achievement from the cursor's current row; the caller positions the cursor and keeps
   * ownership of it.
   */
  private Achievement2 readAchievement(PlayerState2 owner, Cursor cursor) {
    Achievement3 achievement = AchievementLoader.getInstance().getById(
        cursor.getString(cursor.getColumnIndex("achievement_id")));

    Achievement2 result = new Achievement2(achievement, owner);
    // The activated_at and map_level_at_activation columns are added by later upgrades with
    // default 0, so rows written before them read back as 0.
    result.setActivatedAt(cursor.getLong(cursor.getColumnIndex("activated_at")));
    result.setMapId(cursor.getInt(cursor.getColumnIndex("map_level_at_activation")));
    result.setComplete(cursor.getInt(cursor.getColumnIndex("complete")) != 0);

    return result;
  }

  /**
   * Create the achievements table.
   * @param database the database when the table should be created
   */
  private void createTable(SQLiteDatabase database) {
    // The table starts with only id and completion; the timestamp and map columns come from
    // upgrade steps 32 and 35.
    createTable(database, Arrays.asList(
        new ColumnDefinition("achievement_id", ColumnType.VARCHAR255, null, false),
        new ColumnDefinition("complete", ColumnType.INT, "0", false)));
  }

  @Override
  public void upgrade(SQLiteDatabase database, int oldVersion) {
    // Each case applies only the changes of that one version, so the caller has to call this once
    // per version in ascending order.
    switch (oldVersion) {
    case 30:
      createTable(database);
      break;
    case 32:
      database.execSQL("alter table " + this.getTableName() + " add column activated_at " + ColumnType.LONG + " default 0");
      break;
    // Case 35 has no break and falls into default, which does nothing, so the fall-through changes
    // no behaviour.
    case 35:
      database.execSQL("alter table " + this.getTableName() + " add column map_level_at_activation " + ColumnType.INT + " default 0");
    default:
      // no switch in that version
    }
  }

  /**
   * Not supported for achievements, which need their owner to be loaded.
   *
   * @throws RuntimeException always
   */
  public <K> Achievement2 getInstance(K key) {
    // An achievement cannot be rebuilt from a key alone because it needs its owner, so the
    // single-key form always fails.
    throw new RuntimeException("Should use getInstance with multiple args for Achievement");
  }

  /**
   * Load all saved achievements.
   * @param owner the owner of the loaded achievements
   * @return collection of achievement objects
   */
  public List<Achievement2> loadAll(PlayerState2 owner) {
    // Reads every row with no filter or ordering, so the list follows the order SQLite returns.
    Cursor all = getDatabase().query(getTableName(), null, null, null, null, null, null, null);

    List<Achievement2> result = new ArrayList<Achievement2>(all.getCount());
    for (int i = 0; i < all.getCount(); i++) {
      all.moveToPosition(i);
      result.add(readAchievement(owner, all));
    }
    all.close();

    return result;
  }

  /**
   * Save the object to disk.
   *
   * @param input the object to save
   */
  @Override
  protected void save(Object input) {
    // The cast fails with ClassCastException for anything other than an Achievement.
    upsert((Achievement2) input);
  }

  @Override
  public Object load(Object input) {
    return getInstance(input);
  }

  /**
   * Return the name of the table achievements are saved into.
   *
   * @return name of the table to save into
   */
  @Override
  public String getTableName() {
    return "achievements";
  }

  /**
   * Given the object to save, save it into the database.
   *
   * @param achievement the instance to save
   */
  protected void upsert(Achievement2 achievement) {
    ContentValues contentValues = new ContentValues();

    contentValues.put("achievement_id", achievement.getId());
    contentValues.put("complete", (achievement.isComplete() ? 1 : 0));
    contentValues.put("activated_at", achievement.getActivatedAt());
    contentValues.put("map_level_at_activation", achievement.getMapId());

    // Update first, insert only when no row matched; this keeps one row per achievement_id without
    // a unique index on that column.
    int count = getDatabase().update(getTableName(), contentValues,
        "achievement_id = ?", new String[] {achievement.getId()});

    if (count == 0) {
      // no record for this achievement, create one.
      getDatabase().insert(getTableName(), null, contentValues);
    }
  }

  /**
   * Each call adds a new observer, so attaching twice to the same achievement adds two observers.
   */
  public void attachListener(Achievement2 achievement) {
    AchievementObserver observer = new AchievementPersistenceObserver(this);
    achievement.addListener(observer);
  }

}
