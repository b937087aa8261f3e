/*
 * Keeps JSON payloads in the subscribe_data table, one row per did, along with sid, jid, type and
 * ts. saveSubscribe inserts or replaces a row atomically. querySubscribe reads the row back and
 * rebuilds a News object only when its type is "news". The caller supplies an open database, and
 * createTable must have run before either method is used.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

import org.json.JSONObject;

public class SubscribeTable {
    private SQLiteDatabase db = null;

    public SubscribeTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        // did as primary key is what lets replace overwrite an earlier row for the same did
        // instead of adding a duplicate.
        String sql = "CREATE TABLE IF NOT EXISTS subscribe_data (" +
                "did TEXT PRIMARY KEY," +
                "sid TEXT," +
                "jid TEXT," +
                "type TEXT," +
                "ts INT," +
                "data TEXT" +
                ")";
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveSubscribe(String sid, String jid, String did, String type, String ts, String data) {
        // A missing key or payload is dropped without error and without touching the table.
        if (did == null || data == null) return;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("sid", sid);
            values.put("jid", jid);
            values.put("did", did);
            values.put("type", type);
            // ts arrives as text; the INT column's SQLite affinity stores a numeric string such as
            // "1700" as the integer 1700.
            values.put("ts", ts);
            values.put("data", data);

            // replace removes any row with the same did and inserts this one, returning the new
            // row id or -1 if the insert failed.
            long errrno = db.replace("subscribe_data", null, values);
            AppLog.logDetail("bug", "errrno:"+errrno);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns null when no row matches, when the stored type is not "news", or when reading or
     * JSON parsing throws; the exception is only logged.
     */
    public Object querySubscribe(String did) {
        Object object = null;
        Cursor cursor = null;

        try {
            String where = "did=?";
            String[] whereArgs = new String[]{did};

            cursor = db.query("subscribe_data", null, where,
                    whereArgs, null, null, null);
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            String row = null;
            int dataIndex = cursor.getColumnIndex("data");
            int typeIndex = cursor.getColumnIndex("type");
            String type = null;
            // Keeps the last row's values; with did as primary key there is at most one row.
            while (cursor.moveToNext()) {
                row = cursor.getString(dataIndex);
                type = cursor.getString(typeIndex);
            }
            JSONObject json = new JSONObject(row);
            // Any other type leaves object null even though the JSON parsed.
            if ("news".equals(type)) {
                object = new News(json);
            }

            cursor.close();

        } catch (Exception e) {
            AppLog.logMessage("querySubjectByID exception = " + e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }

        return object;
    }
}
