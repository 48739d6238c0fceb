/*
 * Records crash messages with a version identifier in the crash_reports table and reads them back
 * as a VisitTracker. Each stored message and version pair is marked on that tracker. A reading
 * flag is held for the length of readVisitTracker, and insertReport drops any insert made while
 * that flag is set.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.VisitTracker;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CrashReportPersister extends BasePersister {
    /** True while readVisitTracker marks the stored rows in the tracker it builds. */
    private boolean reading;

    public CrashReportPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        switch (version) {
        // Version 31 discards the old table and any rows in it before creating the two text
        // columns.
        case 31:
            Logger.logDebugMessage("migration", "About to drop crash_reports");
            db.execSQL("drop table if exists " + getTableName());
            List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
            Logger.logDebugMessage("migration", "Finished dropping crash_reports");
            columns.add(new ColumnDefinition("message", ColumnType.TEXT, "NULL", false));
            columns.add(new ColumnDefinition("version_id", ColumnType.TEXT, "NULL", false));
            Logger.logDebugMessage("migration", "About to create crash_reports");
            createTable(db, columns);
            break;
        }
    }

    protected void persistTracker(VisitTracker tracker) {
    }

    @Override
    protected void save(Object obj) {
        persistTracker((VisitTracker)obj);
    }

    @Override
    public Object load(Object key) {
        return readVisitTracker(key);
    }

    @Override
    public String getTableName() {
        return "crash_reports";
    }

    /**
     * Adds one row per call and never checks for duplicates, so reporting the same crash twice
     * stores two rows. Rows marked by readVisitTracker while it reads are already stored.
     */
    public void insertReport(String crash, String version) {
        // Returns without writing while readVisitTracker holds reading true, so a report made
        // during a read adds no row.
        if (reading) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("message", crash);
        values.put("version_id", version);
        
        SQLiteDatabase database = getDatabase();
        database.insert(getTableName(), null, values);
        
    }
    
    /**
     * The argument is ignored, and every row in the table is read.
     */
    public <K> VisitTracker readVisitTracker(K obj){
        VisitTracker tracker = new VisitTracker();
        // Set before the query and cleared only after the cursor is closed, so it covers every
        // markVisited call.
        reading = true;

        String[] cols = {"message", "version_id"};
        SQLiteDatabase database = getDatabase();
        Cursor c = database.query(getTableName(), cols, null, null, null, null, null, null);
        // An empty table skips the loop and returns a tracker with nothing marked. Otherwise each
        // row passes its message and version to markVisited in query order.
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                tracker.markVisited(c.getString(0), c.getString(1));
                c.moveToNext();
            }
        }
        c.close();
        reading = false;
        
        return tracker;
    }


}
