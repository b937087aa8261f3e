/*
 * Keeps string settings in the setting table, one row per key with its value and the timestamp the
 * caller passes in. insertSetting overwrites a key's row, querySetting reads only the value
 * column, and clear empties the table. createTable must run first. SQL errors are printed rather
 * than thrown.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Settings kept in the database: one row per key, with its value and the time it was saved.
 */
public class SettingTable {
    private SQLiteDatabase db = null;

    public SettingTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS setting (key TEXT PRIMARY KEY,setting TEXT,timestamp INTEGER)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the row of the same key.
     */
    public void insertSetting(String key, String setting, long timestamp) {
        try {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("setting", setting);
            // The timestamp is stored with the row, but querySetting reads back only the setting
            // column.
            values.put("timestamp", timestamp);
            db.replace("setting", null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key has no row.
     */
    public String querySetting(String key) {
        String setting = null;
        Cursor cursor = null;
        try {
            cursor = db.query("setting", new String[]{"setting"}, "key=?", new String[]{key},
                    null, null, null);
            // A key with no row leaves setting null, and that null is returned.
            if (cursor.moveToFirst()) {
                setting = cursor.getString(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return setting;
    }

    public void clear() {
        try {
            // A null where clause deletes every row in the table.
            db.delete("setting", null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
