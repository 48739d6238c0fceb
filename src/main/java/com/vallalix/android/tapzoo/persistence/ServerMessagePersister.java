/*
 * Stores one server message, a title and a text, in the ServerMessage table, which upgrade creates
 * when the migration loop reaches schema version 50. Writes go through saveMessage, which updates
 * the existing row or inserts the first one. Reads go through loadMessages, which returns the
 * first row as a map keyed by column name. The generic save and load entry points pass through
 * rawPersist and getInstance, which only report a ContinuableException and never touch the
 * database.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServerMessagePersister extends BasePersister {

    public ServerMessagePersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int targetVersion) {
        // Only version 50 has a step here; every other version passed in by the migration loop
        // leaves this table alone.
        switch(targetVersion) {
            case 50:
                List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
                columns.add(new ColumnDefinition("messageTitle", ColumnType.VARCHAR255, "NULL", true));
                columns.add(new ColumnDefinition("messageText", ColumnType.VARCHAR255, "NULL", true));
                createTable(db, columns);
                break;
        }
    }

    @Override
    protected void save(Object o) {
        HashMap<String, String> messagePairs = (HashMap<String, String>) o;
        rawPersist(messagePairs);
    }

    @Override
    public Object load(Object o) {
        HashMap<String, String> messagePairs = getInstance(o);
        return messagePairs;
    }

    protected void rawPersist(HashMap<String, String> messagePairs) {
        ErrorReporter.report(new ContinuableException("Shouldn't call rawPersist in ServerMessagePersister"));
    }

    public <K> HashMap<String, String> getInstance(K key) {
        ErrorReporter.report(new ContinuableException("Shouldn't call getInstance in ServerMessagePersister"));
        return null;
    }

    public HashMap<String, String> loadMessages() {
        String[] columns = {"messageTitle", "messageText"};
        // All rows are queried but only the first one is read. An empty table gives back an empty
        // map, not null, so callers have to handle missing keys.
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
        HashMap<String, String> msgs = new HashMap<String, String>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            msgs.put("messageTitle", cursor.getString(cursor.getColumnIndex("messageTitle")));
            msgs.put("messageText", cursor.getString(cursor.getColumnIndex("messageText")));
        }
        cursor.close();
        return msgs;
    }

    @Override
    public String getTableName() {
        return "ServerMessage";
    }

    protected void saveMessage(String title, String text) {
        ContentValues values = new ContentValues();
        values.put("messageTitle", title);
        values.put("messageText", text);
        // update the existing row if there is one, otherwise insert
        String[] columns = {"messageTitle", "messageText"};
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
        // update with no where clause rewrites every row, so as long as rows are only written here
        // the table never holds more than one.
        if (cursor.getCount() > 0) {
            getDatabase().update(getTableName(), values, null, null);
        } else {
            getDatabase().insert(getTableName(), null, values);
        }
        cursor.close();
    }

}
