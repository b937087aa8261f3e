/*
 * Caches subscription source data as JSON text in subscribe_source, one row per sid, and rebuilds
 * it into a ColumnInfo on read. saveSubscribe writes with replace, so saving an existing sid
 * overwrites its ts and data. querySubscribe returns null when the sid is missing or its data
 * cannot be parsed.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.ColumnInfo;
import com.baidu.news.util.AppLog;

import org.json.JSONObject;

public class SubscribeSourceTable {
    private SQLiteDatabase db = null;

    public SubscribeSourceTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        try {
            // Making sid the primary key is what lets replace overwrite a row instead of adding a
            // duplicate.
            db.execSQL("CREATE TABLE IF NOT EXISTS subscribe_source " +
                    "(" +
                    "sid TEXT PRIMARY KEY," +
                    "ts INTEGER," +
                    "data TEXT" +
                    ")");
        } catch (SQLException e) {
            AppLog.logDetail("database", e.toString());
            e.printStackTrace();
        }
    }

    public ColumnInfo querySubscribe(String sid) {
        try {
            Cursor cursor = db.query("subscribe_source", null,
                    "sid=?", new String[]{sid},
                    null, null,
                    null);

            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            int dataIndex = cursor.getColumnIndex("data");

            String result = null;
            // sid is the primary key, so at most one row matches; the loop keeps the last data
            // value it reads.
            while (cursor.moveToNext()) {
                result = cursor.getString(dataIndex);
            }
            AppLog.logDetail("database", "result:" + result);
            cursor.close();
            JSONObject json = new JSONObject(result);
            return new ColumnInfo(json);
        } catch (Exception e) {
            AppLog.logMessage("querySubjectByID exception = " + e.toString());
        }
        return null;
    }

    /**
     * sid and result must be non-null; otherwise false is returned and nothing is written. Pass
     * needTransaction as false when the caller already holds an open transaction.
     */
    public synchronized boolean saveSubscribe(String sid, String ts,String result, boolean needTransaction) {
        if (sid == null || result == null) {
            return false;
        }
        if (needTransaction) {
            db.beginTransaction();
        }
        long id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("sid", sid);
            values.put("ts", ts);
            values.put("data", result);
            // replace deletes any row with the same sid and then inserts the new one; it returns
            // -1 on failure, which becomes a false result. ts arrives as text, but the column's
            // INTEGER affinity makes SQLite store numeric strings as integers.
            id = db.replace("subscribe_source", null, values);
            AppLog.logDetail("database", "result:" + id);
            if (needTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (needTransaction) {
                db.endTransaction();
            }
        }
        if (id != -1)
            return true;
        else
            return false;
    }
}
