/*
 * Persists NewsClass objects in news_class as the class id plus the text of its toJson output.
 * Rows are rebuilt by passing the id to the NewsClass constructor and the stored JSON to
 * parseJson. Writes replace the row with the same id, and deletes match on id; null classes are
 * ignored. createTable must run first. SQL errors are printed, but a JSON parse error leaves
 * queryNewsClasses.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.NewsClass;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news classes: one row per class id, data holding the class's toJson output.
 */
public class NewsClassTable {
    private SQLiteDatabase db = null;

    public NewsClassTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS news_class (id TEXT PRIMARY KEY,data TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the row of the same id.
     */
    public void insertNewsClass(NewsClass newsClass) {
        if (newsClass != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("id", newsClass.id);
                // The whole toJson object is stored as one string, which queryNewsClasses parses
                // back.
                values.put("data", newsClass.toJson().toString());
                db.replace("news_class", null, values);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteNewsClass(NewsClass newsClass) {
        if (newsClass != null) {
            try {
                db.delete("news_class", "id=?", new String[]{newsClass.id});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Data that is not valid JSON throws JSONException to the caller.
     */
    public ArrayList<NewsClass> queryNewsClasses() throws JSONException {
        ArrayList<NewsClass> classes = new ArrayList<NewsClass>();
        Cursor cursor = null;
        try {
            // Passing null for columns selects all of them, so both column indexes below resolve.
            cursor = db.query("news_class", null, null, null, null, null, null);
            int idIndex = cursor.getColumnIndex("id");
            int dataIndex = cursor.getColumnIndex("data");
            // No orderBy is given, so the rows arrive in no set order.
            while (cursor.moveToNext()) {
                NewsClass newsClass = new NewsClass(cursor.getString(idIndex));
                // A JSONException here leaves the loop and the method; finally still closes the
                // cursor, and the classes built so far are not returned.
                newsClass.parseJson(new JSONObject(cursor.getString(dataIndex)));
                classes.add(newsClass);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return classes;
    }
}
