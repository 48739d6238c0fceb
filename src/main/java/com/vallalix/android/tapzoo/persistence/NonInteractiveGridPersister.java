/*
 * Stores decorations, sidewalk pieces and front gates placed on the grid, one row per item in
 * non_interactive_grid_objects, with its type, name, grid position and row id. Saving inserts a
 * new item and records the generated id on it, then updates by that id afterwards; writeRecord
 * deletes by id. Items can be read back only all together through loadAll, which rebuilds each one
 * as a SidewalkItem, FrontGate or Decoration from the stored type string; load by key always
 * throws. registerListener wires up a GridObjectListener so that item changes are saved.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.Decoration;
import com.vallalix.android.tapzoo.model.DecorationTypeRegistry;
import com.vallalix.android.tapzoo.model.FrontGate;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.GridObjectType;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlacedItem;
import com.vallalix.android.tapzoo.model.SidewalkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to persist and load non interactive grid objects
 */
public class NonInteractiveGridPersister extends BasePersister {

  public NonInteractiveGridPersister(SQLiteOpenHelper dbHelper) {
    super(dbHelper);
  }

  @Override
  public void upgrade(SQLiteDatabase db, int migration) {
    List<ColumnDefinition> cols;
    ContentValues cv;
    ContentValues cv2;
    switch (migration) {
      case 1:
        cols = new ArrayList<ColumnDefinition>();
        cols.add(new ColumnDefinition("type", ColumnType.VARCHAR255, "NULL", false));
        cols.add(new ColumnDefinition("name", ColumnType.VARCHAR255, "NULL", false));
        cols.add(new ColumnDefinition("x_position", ColumnType.INT, "NULL", false));
        cols.add(new ColumnDefinition("y_position", ColumnType.INT, "NULL", false));
        createTable(db, cols);
        cv = new ContentValues();
        // Seeds two ENTRY_DECORATION rows, so a fresh database loads with both front gates placed
        // as FrontGate objects.
        cv.put("type", "ENTRY_DECORATION");
        cv.put("name", "FrontGateEast");
        cv.put("x_position", "3");
        cv.put("y_position", "1");
        cv2 = new ContentValues();
        cv2.put("type", "ENTRY_DECORATION");
        cv2.put("name", "FrontGateWest");
        cv2.put("x_position", "3");
        cv2.put("y_position", "3");
        db.insert(getTableName(), null, cv);
        db.insert(getTableName(), null, cv2);
        break;
      default:
        break;
    }
  }

  @Override
  public String getTableName() {
    return "non_interactive_grid_objects";
  }

  protected void persistGridObject(PlacedItem po) {
    ContentValues cv = new ContentValues();
    cv.put("name", po.getName());
    // The stored type is the item info's toString(). loadAll matches it case-insensitively against
    // GridObjectType names, so any other string reloads as a plain Decoration.
    cv.put("type", po.getItemInfo().toString());
    cv.put("x_position", po.getPosition().x);
    cv.put("y_position", po.getPosition().y);
    // An id of -1 marks an item that has no row yet.
    if (po.getId() == -1) {
      Long row_id =
          getDatabase().insertWithOnConflict(getTableName(), null,
              cv, SQLiteDatabase.CONFLICT_IGNORE);
      // When the insert is ignored, the returned row id is -1, so the item keeps id -1 and the
      // next save tries to insert again. Row ids above Integer.MAX_VALUE do not fit this int cast.
      po.setId((int) ((long) row_id));
    } else {
      getDatabase().update(getTableName(), cv, "_id = ?", new String[] {po.getId() + ""});
    }
  }

  protected void deleteGridObject(PlacedItem po) {
    getDatabase().delete(getTableName(), "_id = ?", new String[] {Integer.toString(po.getId())});
  }

  public void registerListener(PlacedItem po) {
    po.addObserver(new GridObjectListener(this, po));
  }

  @Override
  protected void save(Object item) {
    persistGridObject((PlacedItem) item);
  }

  @Override
  protected void writeRecord(Object item) {
    deleteGridObject((PlacedItem) item);
  }

  @Override
  public Object load(Object item) {
    return fetch(item);
  }

  public <K> PlacedItem fetch(K key) {
    throw new RuntimeException("Can only get all");
  }

  public List<PlacedItem> loadAll() {
    Cursor c =
        getDatabase().query(getTableName(), new String[] {"name", "type", "x_position", "y_position",
            "_id"}, null, null, null, null, null);

    List<PlacedItem> result = new ArrayList<PlacedItem>();
    // An empty table skips the loop and returns an empty list.
    if (c.moveToFirst()) {
      do {
        // The name column selects the registered decoration type; the type column only selects
        // which class wraps it.
        GameObjectType key =
            DecorationTypeRegistry.getInstance().findType(c.getString(0), false);
        String type = c.getString(1);
        PlacedItem nipo;
        GridPoint pos = new GridPoint(c.getInt(2), c.getInt(3));
        if (type.equalsIgnoreCase(GridObjectType.SIDEWALK.name())) {
          nipo = new SidewalkItem(key, pos);
        } else if (type.equalsIgnoreCase(GridObjectType.ENTRY_DECORATION.name())) {
          nipo = new FrontGate(key, pos);
        } else {
          nipo = new Decoration(key, pos);
        }
        nipo.setId(c.getInt(4));
        result.add(nipo);
      } while (c.moveToNext());
    }
    c.close();
    return result;
  }
}
