/*
 * Stores the player's game grid as a single row of the gamegrid table, holding the map id and
 * upgradeMapLevelAtTime. Migration 1 creates and seeds that row. Later saves update it in place,
 * and reads build a fresh GameGrid from it, so the row must exist before either is called.
 * registerListener attaches a GameGridListener so that changes to the grid reach this persister.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameGridObserver;

import java.util.ArrayList;
import java.util.List;

public class GameGridPersister extends BasePersister
{

  @Override
  public String getTableName()
  {
    return "gamegrid";
  }

  /**
   * Creates the table and its single row on the first migration.
   */
  @Override
  public void upgrade(SQLiteDatabase db, int migration)
  {
    List<ColumnDefinition> cols;
    ContentValues cv;
    switch (migration)
    {
      case 1:
        cols = new ArrayList<ColumnDefinition>();
        cols.add(new ColumnDefinition("map_id", ColumnType.INT,"1", true));
        cols.add(new ColumnDefinition("upgradeMapLevelAtTime", ColumnType.LONG,
                                      "-1", true));
        createTable(db, cols);
        cv = new ContentValues();
        // Only map_id is seeded, taken from ZooConfig.startMapId as a string.
        // upgradeMapLevelAtTime takes its -1 default.
        cv.put("map_id", String.valueOf(ZooConfig.startMapId));
        db.insert(getTableName(), null, cv);
        break;

      default:
        break;
    }
  }

  public GameGridPersister(SQLiteOpenHelper dbHelper)
  {
    super(dbHelper);
  }

  public void registerListener(GameGrid gg)
  {
    gg.addObserver((GameGridObserver) new GameGridListener(this, gg));
  }

  @Override
  protected void save(Object item) {
    persistGameGrid((GameGrid) item);
  }

  @Override
  public Object load(Object key) {
    return readGameGrid(key);
  }


  protected void persistGameGrid(GameGrid gameGrid) {
    ContentValues cv = new ContentValues();
    cv.put("map_id", gameGrid.getMap().getMapId());
    cv.put("upgradeMapLevelAtTime", gameGrid.getUpgradeMapLevelAtTime());
    // A null where clause updates every row. With only the seeded row present, this rewrites that
    // one row and never inserts, so a missing row stays missing.
    getDatabase().update(getTableName(), cv, null, null);
  }

  /**
   * Rebuilds the GameGrid from its stored row. The key is not used.
   */
  public <K> GameGrid readGameGrid(K key) {
    final String[] columns = {"map_id", "upgradeMapLevelAtTime"};
    Cursor c = getDatabase().query(getTableName(),
                          columns,
                          null, null, null, null, null, null);
    // Reads whichever row the query returns first; the table is expected to hold just the row
    // seeded at migration 1.
    c.moveToFirst();
    int map_id = c.getInt(0);
    long upgradeMapLevelAtTime = c.getLong(1);
    c.close();
    // The map is rebuilt from its id alone, so only the map id and upgradeMapLevelAtTime survive a
    // save and load.
    GameGrid gameGrid = new GameGrid(new CompositeMap(map_id));
    gameGrid.setUpgradeMapLevelAtTime(upgradeMapLevelAtTime);
    return gameGrid;
  }
}
