/*
 * Stores the player's breeding slots in the "nests" SQLite table, one row per slot with a lock
 * flag and, for a slot with a job, the animal type name and hatch time. upgrade creates the table
 * at version 1 with one locked row and repairs the lock rows at version 29. writeAll replaces
 * every row from a BreedingSlots inside one transaction, and loadInto rebuilds slots from the
 * rows, resolving animal types by name through AnimalTypeFactory.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.CountdownTimer;

import java.util.ArrayList;
import java.util.List;

public class NestTable extends BasePersister {

	  public NestTable(SQLiteOpenHelper dbHelper) {
	    super(dbHelper);
	  }

	  @Override
	  public String getTableName() {
	    return "nests";
	  }

	  @Override
	  public void upgrade(SQLiteDatabase db, int newVersion) {
	    // Only versions 1 and 29 change this table; any other newVersion matches no case and does
	    // nothing.
	    switch(newVersion) {
	    case 1:
	      List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
	      columns.add(new ColumnDefinition("locked", ColumnType.INT, "1", true));
	      columns.add(new ColumnDefinition("animalType", ColumnType.VARCHAR255, null, true));
	      columns.add(new ColumnDefinition("hatchAtTime", ColumnType.LONG, "0", true));
	      createTable(db, columns);
	      // A fresh table starts with a single row: a locked nest with no animalType value.
	      insertLockFlag(db, true);
	      break;
	    case 29:
	      // make sure there is exactly one nest marked locked
	      if (countRows(db) == 0) {
	        // no rows: add an unlocked and a locked nest
	        insertLockFlag(db, false);
	        insertLockFlag(db, true);
	      }
	      if (countLocked(db) > 1) {
	        // Remove all locked nests and then add a single locked one
	        db.delete(getTableName(), "locked = ?", new String[] {"1"});
	        insertLockFlag(db, true);
	      }
	    }
	  }

	  /**
	   * Sets only the lock column, written as the text "1" or "0"; the other columns take whatever
	   * the table defines for them.
	   */
	  private void insertLockFlag(SQLiteDatabase db, boolean locked) {
	    ContentValues values = new ContentValues();
	    values.put("locked", locked ? "1" : "0");
	    db.insert(getTableName(), null, values);
	  }

	  /**
	   * Counts rows by querying every column and reading the cursor size; the finally block closes
	   * the cursor even if the query or count throws.
	   */
	  private int countRows(SQLiteDatabase db) {
	    Cursor cursor = null;
	    try {
	      cursor = db.query(getTableName(), null, null, null, null, null, null);
	      return cursor.getCount();
	    } finally {
	      if (cursor != null) {
	        cursor.close();
	      }
	    }
	  }

	  /**
	   * Same pattern as countRows, limited to rows whose locked column matches "1".
	   */
	  public int countLocked(SQLiteDatabase db) {
	    Cursor cursor = null;
	    try {
	      cursor = db.query(getTableName(), null, "locked = ?", new String[] {"1"}, null, null, null);
	      return cursor.getCount();
	    } finally {
	      if (cursor != null) {
	        cursor.close();
	      }
	    }
	  }

	  /**
	   * Calls addSlot once per row, in query order. A null animalType means the slot has no job;
	   * otherwise a CountdownTimer for that type finishing at hatchAtTime is attached.
	   */
	  public void loadInto(BreedingSlots slots) {
	    AnimalTypeFactory af = AnimalTypeFactory.getInstance();
	    String[] columns = new String[] {"locked", "animalType", "hatchAtTime"};
	    Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
	    // On an empty table moveToFirst fails and the loop runs zero times, so no slot is added.
	    cursor.moveToFirst();
	    for ( int i = 0; i < cursor.getCount(); i++ ) {
	      // Only the stored value 1 counts as locked; any other value gives an unlocked slot.
	      BreedingSlot s = new BreedingSlot(cursor.getInt(0) == 1);
	      String animalType = cursor.getString(1);
	      if (animalType != null) {
	        AnimalType aType = af.getAnimalType(animalType, false);
	        long hatchAt = cursor.getLong(2);
	        CountdownTimer job = new CountdownTimer(aType, hatchAt);
	        s.attachJob(job);
	      }
	      slots.addSlot(s);
	      cursor.moveToNext();
	    }
	    cursor.close();
	  }

	  @Override
	  protected void save(Object o) {
	    // Expects a BreedingSlots; any other object fails the cast with ClassCastException.
	    writeAll((BreedingSlots) o);
	  }

	  @Override
	  public Object load(Object o) {
	    // The argument is ignored; each call returns a newly built BreedingSlots.
	    return loadNest(o);
	  }

	  protected void writeAll(BreedingSlots slots) {
	    try {
	      getDatabase().beginTransaction();
	      // Every row is deleted and then rewritten from the slots, so the table mirrors the
	      // current slot list; if an insert throws, endTransaction runs without
	      // setTransactionSuccessful and the delete is rolled back too.
	      getDatabase().execSQL("delete from " + getTableName());

	      for (BreedingSlot s : slots.getSlots()) {
	        ContentValues values = new ContentValues();
	        values.put("locked", s.isLocked() ? 1 : 0);
	        // loadInto attaches a job only when animalType is non-null, so the animal name and
	        // finish time are written together.
	        if (s.hasJob()) {
	          CountdownTimer ct = s.getJob();
	          values.put("animalType", ct.getAnimal().getName());
	          values.put("hatchAtTime", ct.getFinishTime());
	        }
	        getDatabase().insert(getTableName(), null, values);
	      }
	      getDatabase().setTransactionSuccessful();
	    } finally {
	      getDatabase().endTransaction();
	    }
	  }

	  /**
	   * Registers a PersistAction built from this table and the given slots as the slots'
	   * listener; nothing is read or written here.
	   */
	  public void iterateNests(BreedingSlots nestPersister) {
	    PersistAction observer = new PersistAction(this, nestPersister);
	    nestPersister.setListener(observer);
	  }

	public <K> BreedingSlots loadNest(K input) {
		BreedingSlots result = new BreedingSlots();
		loadInto(result);
		return result;
	}

}
