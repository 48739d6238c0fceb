/*
 * Keeps the client settings as a single row of integer flags in client_settings and maps that row
 * to and from ObservableFlags. upgrade builds the schema step by step: it seeds the one row at
 * version 1 and adds one flag column per later version, rebuilding the whole table if the version
 * 38 column cannot be added. writeFlags updates the row with the current flags, and readFlags
 * reads it back, turning every flag on when the table is empty. observe attaches a listener so
 * every flag change is written through persist.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.vallalix.android.tapzoo.database.ColumnDefinition;
import com.vallalix.android.tapzoo.database.ColumnType;
import com.vallalix.android.tapzoo.model.ObservableFlags;

import java.util.ArrayList;
import java.util.List;

public class ClientSettingsPersister extends BasePersister {
    private static final String TAG = ClientSettingsPersister.class.getSimpleName();

    public ClientSettingsPersister(SQLiteOpenHelper helper) {
        super(helper);
        asyncEnabled = false;
    }

    @Override
    public void upgrade(SQLiteDatabase db, int version) {
        // Each case handles a single schema version and ends in break, so cases never fall
        // through; a version with no case leaves this table unchanged.
        switch (version) {
        case 1:
            List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
            columns.add(new ColumnDefinition("play_music", ColumnType.INT, "1", false));
            createTable(db, columns);
            // Seeds the single row that writeFlags updates and readFlags reads; without it,
            // updates would change nothing and reads would fall back to defaults.
            ContentValues initialRow = new ContentValues();
            initialRow.put("play_music", "1");
            db.insert(getTableName(), null, initialRow);
            break;
        case 24:
            // Each added column defaults to 1, so the existing settings row gets the new flag
            // switched on.
            db.execSQL("alter table client_settings add column clean_shutdown integer default 1");
            break;
        case 25:
            db.execSQL("alter table client_settings add column breeding_notifications_enabled integer default 1");
            break;
        case 26:
            db.execSQL("alter table client_settings add column harvest_notifications_enabled integer default 1");
            break;
        case 27:
            try {
                db.execSQL("alter table client_settings add column breeding_notifications_enabled integer default 1");
                db.execSQL("alter table client_settings add column harvest_notifications_enabled integer default 1");
            } catch (SQLException e) {
                // The columns may already exist from migrations 25 and 26.
            }
            break;
        case 28:
            db.execSQL("alter table client_settings add column crossbreeding_notifications_enabled integer default 1");
            break;
        case 38:
            try {
                db.execSQL("alter table client_settings add column lto_notifications_enabled integer default 1");
            } catch (SQLiteException e) {
                Log.e(TAG, "Got SQL Exception on migration #38, rebuilding that table.", e);
                // Recovery discards the stored settings, recreates the table with all six flag
                // columns, and inserts one row with every flag on.
                db.execSQL("drop table if exists client_settings");
                // columns and initialRow are declared under case 1 but share the switch block's
                // scope. This case therefore reuses the names by plain assignment and carries no
                // values over from case 1.
                columns = new ArrayList<ColumnDefinition>();
                columns.add(new ColumnDefinition("play_music", ColumnType.INT, "1", false));
                columns.add(new ColumnDefinition("clean_shutdown", ColumnType.INT, "1", false));
                columns.add(new ColumnDefinition("breeding_notifications_enabled", ColumnType.INT,
                        "1", false));
                columns.add(new ColumnDefinition("harvest_notifications_enabled", ColumnType.INT,
                        "1", false));
                columns.add(new ColumnDefinition("crossbreeding_notifications_enabled",
                        ColumnType.INT, "1", false));
                columns.add(new ColumnDefinition("lto_notifications_enabled",
                        ColumnType.INT, "1", false));
                createTable(db, columns);
                initialRow = new ContentValues();
                initialRow.put("play_music", true);
                initialRow.put("clean_shutdown", true);
                initialRow.put("breeding_notifications_enabled", true);
                initialRow.put("crossbreeding_notifications_enabled", true);
                initialRow.put("harvest_notifications_enabled", true);
                initialRow.put("lto_notifications_enabled", true);
                db.insert(getTableName(), null, initialRow);
            }
            break;
        }
    }

    protected void writeFlags(ObservableFlags flags) {
        ContentValues values = new ContentValues();
        // readFlags must use the same pairing, and columns 3 and 4 are read in swapped order.
        values.put("play_music", flags.isMusicEnabled());
        values.put("clean_shutdown", flags.isCleanShutdown());
        values.put("breeding_notifications_enabled", flags.isBreedingNotificationsEnabled());
        values.put("crossbreeding_notifications_enabled", flags.isCrossbreedingNotificationsEnabled());
        values.put("harvest_notifications_enabled", flags.isHarvestNotificationsEnabled());
        values.put("lto_notifications_enabled", flags.isLtoNotificationsEnabled());

        SQLiteDatabase database = getDatabase();
        // A null where clause applies the update to every row, and the migrations seed exactly one
        // row.
        database.update(getTableName(), values, null, null);
    }

    public void observe(ObservableFlags flags) {
        flags.addListener(new ClientSettingsFlagListener(this, flags));
    }

    @Override
    protected void save(Object obj) {
        ObservableFlags flags = (ObservableFlags)obj;
        writeFlags(flags);
    }

    @Override
    public Object load(Object key) {
        return readFlags(key);
    }

    /**
     * The argument is not used, because the settings row has no key.
     */
    public ObservableFlags readFlags(Object obj) {
        String[] cols = {"play_music", "clean_shutdown",
                "breeding_notifications_enabled", "harvest_notifications_enabled",
                "crossbreeding_notifications_enabled", "lto_notifications_enabled"};
        SQLiteDatabase database = getDatabase();
        Cursor c = database.query(getTableName(), cols, null, null, null, null, null, null);
        c.moveToFirst();
        ObservableFlags flags = new ObservableFlags();
        // Values are matched by position in cols, so index i reads the i-th name in cols whatever
        // the table's column order. Only a stored 1 reads as true.
        if (c.getCount() > 0) {
            flags.setMusicEnabled(c.getInt(0) == 1);
            flags.setCleanShutdown(c.getInt(1) == 1);
            flags.setBreedingNotificationsEnabled(c.getInt(2) == 1);
            flags.setHarvestNotificationsEnabled(c.getInt(3) == 1);
            flags.setCrossbreedingNotificationsEnabled(c.getInt(4) == 1);
            flags.setLtoNotificationsEnabled(c.getInt(5) == 1);
        } else {
            flags.setMusicEnabled(true);
            flags.setCleanShutdown(true);
            flags.setBreedingNotificationsEnabled(true);
            flags.setHarvestNotificationsEnabled(true);
            flags.setCrossbreedingNotificationsEnabled(true);
            flags.setLtoNotificationsEnabled(true);
        }
        c.close();
        return flags;
    }

    @Override
    public String getTableName() {
        return "client_settings";
    }


}
