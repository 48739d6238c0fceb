/*
 * Stores analytics events as text rows in the analytics_events table. Writes enter through
 * persist, which reaches save and then insertEvent. Reads come back only through loadAll, which
 * rebuilds each event with its row _id so that deleteEvents can later remove exactly those rows.
 * Loading a single event by key is not supported.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsEventPersister extends BasePersister {
    public AnalyticsEventPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        // Only schema version 1 has work here: it creates the table with an event_data text
        // column.
        switch (version) {
        case 1:
            List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
            columns.add(new ColumnDefinition("event_data", ColumnType.TEXT, "NULL", false));
            createTable(db, columns);
            break;
        }
    }

    protected void insertEvent(AnalyticsEvent event) {
        ContentValues values = new ContentValues();
        values.put("event_data", event.getData());

        SQLiteDatabase database = getDatabase();
        database.insert(getTableName(), null, values);
    }

    @Override
    protected void save(Object obj) {
        AnalyticsEvent event = (AnalyticsEvent)obj;
        insertEvent(event);
    }

    /**
     * Always ends in the RuntimeException thrown by getInstance, so events can be read back only
     * through loadAll.
     */
    @Override
    public Object load(Object key) {
        return getInstance(key);
    }

    @SuppressWarnings("hiding")
    public <K> AnalyticsEvent getInstance(K obj) {
        throw new RuntimeException("Can't get instance of AnalyticsEvent");
    }

    /**
     * Persists the events one at a time in list order, each through the inherited persist.
     */
    public void persistAll(List<AnalyticsEvent> events) {
        for (AnalyticsEvent event : events) {
            persist(event);
        }
    }

    /**
     * Deletes all events on the given list.
     */
    public void deleteEvents(List<AnalyticsEvent> events) {
        if (events == null) {
           return;
        }
        final int capacity = 100;
        // Builds an IN clause from the event ids, with a comma before every id after the first;
        // ids 3 and 7 give _id in (3, 7).
        final StringBuffer sb = new StringBuffer(capacity);
        sb.append("_id in (");
        boolean firstTime = true;
        for (AnalyticsEvent ev : events) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(", ");
            }
            sb.append(ev.getId());
        }
        sb.append(")");

        SQLiteDatabase database = getDatabase();
        database.delete("analytics_events", sb.toString(), null);
    }

    @Override
    public String getTableName() {
        return "analytics_events";
    }

    public List<AnalyticsEvent> loadAll() {
        List<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();

        String[] cols = {"_id", "event_data"};

        SQLiteDatabase database = getDatabase();
        // Reads every row with no filter or ordering. The loop runs getCount times after
        // moveToFirst, and an empty table skips the loop and returns an empty list.
        Cursor c = database.query(getTableName(), cols, null, null, null, null, null, null);
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                int id = c.getInt(0);
                String data = c.getString(1);
                events.add(new AnalyticsEvent(id, data));
                c.moveToNext();
            }
        }
        c.close();

        return events;
    }

}
