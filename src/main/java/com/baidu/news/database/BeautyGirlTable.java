/*
 * Keeps lists of image records in the beauty_girl table, keyed by a name string, with each record
 * stored as JSON text. insertGirls appends rows and deleteGirls removes every row for a name, so
 * replacing a name's images takes a delete followed by an insert. queryGirls reads them back in
 * insertion order and parses each row into an ImageInfo2.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.ImageInfo2;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美女图库表
 */
public class BeautyGirlTable {

    public String logTag = BeautyGirlTable.class.getName();
    private SQLiteDatabase db = null;

    public BeautyGirlTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 创建美女图库表
     * _id
     * name   topic
     * data   (JSON)图片信息
     */
    public void createTable() {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS beauty_girl " +
                    "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "data TEXT" +
                    ")";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ImageInfo2> queryGirls(String name) {
        ArrayList<ImageInfo2> list = new ArrayList<ImageInfo2>();
        try {
            String[] args = {name};
            // Ordering by _id ascending returns the images in the order they were inserted.
            Cursor cursor = db.query("beauty_girl", null,
                    "name=?", args,
                    null, null, "_id asc");
            if (cursor.getCount() != 0) {
                int index = cursor.getColumnIndex("data");
                while (cursor.moveToNext()) {
                    String dataStr = cursor.getString(index);
                    // The parse sits inside the loop, so a row with bad JSON is logged and skipped
                    // while the remaining rows are still read.
                    try {
                        JSONObject json = new JSONObject(dataStr);
                        ImageInfo2 girl = new ImageInfo2(json);
                        list.add(girl);
                    } catch (JSONException e) {
                        AppLog.logMessage("queryAllInfoNews exception = " + e.toString());
                    }
                }
                cursor.close();
            } else
                cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void insertGirls(String name, ArrayList<ImageInfo2> list) {
        // An empty list writes nothing. Rows are inserted one by one outside any transaction, so
        // each row is committed on its own.
        if (list.size() != 0) {
            try {
                for (int i = 0, size = list.size(); i < size; i++) {
                    ImageInfo2 girl = list.get(i);
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    values.put("data", girl.toJson());
                    db.insert("beauty_girl", null, values);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes all rows stored under this name; other names are untouched.
     */
    public void deleteGirls(String name) {
        try {
            String[] args = {name};
            db.delete("beauty_girl", "name=?", args);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
