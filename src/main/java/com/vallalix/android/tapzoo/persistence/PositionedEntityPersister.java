/*
 * Generic base for persisting grid objects of type T by name and grid position in getTableName()'s
 * table. It inserts on the first save, updates by _id afterwards, and writeRecord deletes by _id.
 * Items given to save and writeRecord must be of type T, since both use an unchecked cast.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.model.GridObject;

public abstract class PositionedEntityPersister<T extends GridObject> extends BasePersister
{

  public PositionedEntityPersister(SQLiteOpenHelper dbHelper)
  {
    super(dbHelper);
  }

  @Override
  protected void save(Object item) {
    persistEntity((T) item);
  }

  @Override
  protected void writeRecord(Object item) {
    deleteEntity((T) item);
  }

  /**
   * Inserts the entity when it has no id yet, otherwise updates its row.
   */
  protected void persistEntity(T go)
  {
    ContentValues cv = new ContentValues();
    cv.put("name",go.getName());
    cv.put("x_position", go.getPosition().x);
    cv.put("y_position", go.getPosition().y);
    // -1 marks an unsaved entity. An ignored insert returns -1, which leaves the id at -1, so the
    // next save inserts again.
    if (go.getId() == -1)
    {
      Long row_id = getDatabase().insertWithOnConflict(getTableName(),
                                                       null, cv,
                                                       SQLiteDatabase.CONFLICT_IGNORE);
      go.setId((int)((long)row_id));
    }
    else
    {
      getDatabase().update(getTableName(), cv, "_id = ?", new String[]{go.getId()+""});
    }
  }

  /**
   * Deletes the entity's row.
   * @param grid
   */
  protected void deleteEntity(T grid) {
    getDatabase().delete(getTableName(), "_id = ?",
                         new String[] { Integer.toString(grid.getId()) });
  }


}
