/*
 * Caches detail content as text under a string key in detail_cache. saveDetail overwrites by key,
 * and loadAllDetails reads every entry back as key-content pairs in table order.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.baidu.news.util.Utils;

import java.util.ArrayList;

public class DetailCacheDb {
    private static final String TAG = DetailCacheDb.class.getName();
    private SQLiteDatabase db = null;

    public DetailCacheDb(SQLiteDatabase database) {
        this.db = database;
    }

    public void createTable() {
        try {
            this.db.execSQL("CREATE TABLE IF NOT EXISTS detail_cache (key TEXT PRIMARY KEY,content TEXT)");
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Keys rejected by Utils.isEmpty are ignored. Since key is the primary key, replace swaps out
     * any earlier content for the same key; content itself may be null.
     */
    public void saveDetail(String key, String content) {
        if (!Utils.isEmpty(key)) {
            try {
                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("content", content);
                this.db.replace("detail_cache", null, values);
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other methods here, query errors are not caught and reach the caller. The finally
     * block closes the cursor on both the early empty return and the normal one.
     */
    public ArrayList<Pair<String, String>> loadAllDetails() {
        ArrayList<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();
        Cursor cursor = this.db.query("detail_cache", null, null, null, null, null, null);
        try {
            if (cursor.getCount() == 0) {
                return ret;
            }
            int keyIndex = cursor.getColumnIndex("key");
            int contentIndex = cursor.getColumnIndex("content");
            while (cursor.moveToNext()) {
                ret.add(new Pair<String, String>(cursor.getString(keyIndex), cursor.getString(contentIndex)));
            }
            return ret;
        } finally {
            cursor.close();
        }
    }
}
