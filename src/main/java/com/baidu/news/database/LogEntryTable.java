/*
 * Stores log entries waiting to be sent in the log_entry SQLite table, one row per text key, using
 * a database handle supplied by the caller. createTable must run before the other calls. Inserts
 * use replace, so each key keeps only its latest content. Reads return that content or null, and
 * deletes remove rows by key. Each single-row method catches SQLException and prints it, so
 * callers get no error; insertPairs wraps its inserts in one transaction, while deleteLogEntries
 * deletes keys one by one.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Log entries waiting to be sent: one row per key with the entry text.
 */
public class LogEntryTable {
    private SQLiteDatabase db = null;

    public LogEntryTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        try {
            // IF NOT EXISTS makes repeated calls harmless, and the PRIMARY KEY on key is what lets
            // replace overwrite a row.
            db.execSQL("CREATE TABLE IF NOT EXISTS log_entry (key TEXT PRIMARY KEY,content TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the entry of the same key.
     */
    public void insertLogEntry(String key, String content) {
        try {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("content", content);
            // replace removes any row with the same key before inserting, so inserting ("a","x")
            // and then ("a","y") leaves one row holding "y".
            db.replace("log_entry", null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each pair as key and entry text, in one transaction.
     */
    public void insertPairs(ArrayList<Pair<String, String>> pairs) {
        if (pairs == null) {
            return;
        }
        // insertLogEntry catches its own SQLException, so a failed row does not stop the loop;
        // only an unchecked exception, such as a null pair in the list, skips
        // setTransactionSuccessful and rolls back every row.
        db.beginTransaction();
        try {
            for (Pair<String, String> pair : pairs) {
                insertLogEntry(pair.first, pair.second);
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only if setTransactionSuccessful was reached;
            // otherwise it rolls back.
            db.endTransaction();
        }
    }

    /**
     * Returns null when the key has no entry.
     */
    public String queryLogEntry(String key) {
        String content = null;
        Cursor cursor = null;
        try {
            cursor = db.query("log_entry", new String[]{"content"}, "key=?", new String[]{key},
                    null, null, null);
            // key is the primary key, so at most one row matches; moveToFirst is false when none
            // does.
            if (cursor.moveToFirst()) {
                content = cursor.getString(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // cursor stays null if the query itself threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return content;
    }

    public void deleteLogEntry(String key) {
        try {
            db.delete("log_entry", "key=?", new String[]{key});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteLogEntries(ArrayList<String> keys) {
        if (keys == null) {
            return;
        }
        // Each key is deleted separately, with no transaction, so a null key list is ignored and
        // every other key is tried.
        for (String key : keys) {
            deleteLogEntry(key);
        }
    }
}
