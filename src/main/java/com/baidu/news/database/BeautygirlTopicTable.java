/*
 * Stores beauty-gallery topics as name and tag pairs in the beautygirl_topic table and returns
 * them as KeyValue objects in insertion order. insertTopic appends one row per call without
 * checking for an existing name, so the same pair can be stored more than once.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.KeyValue;

import java.util.ArrayList;

/**
 * 美女话题
 */
public class BeautygirlTopicTable {

    public String logTag = BeautygirlTopicTable.class.getName();
    private SQLiteDatabase db = null;

    public BeautygirlTopicTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 美女图库专题
     * name ：名称
     * tag ：tag For beauty
     */
    public void createTable() {
        // IF NOT EXISTS lets this run every time; SQL errors are printed, not thrown.
        try {
            String sql = "CREATE TABLE IF NOT EXISTS beautygirl_topic " +
                    "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "tag TEXT" +
                    ")";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertTopic(KeyValue tag) {
        if (tag != null) {
            try {
                ContentValues values = new ContentValues();
                // The KeyValue key goes to name and its value to tag, and queryTopics maps them
                // back the same way.
                values.put("name", tag.key);
                values.put("tag", tag.value);
                db.insert("beautygirl_topic", null, values);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<KeyValue> queryTopics() {
        ArrayList<KeyValue> oTopicList = new ArrayList<KeyValue>();
        try {
            // With no filter and ordering by _id ascending, every topic comes back in insertion
            // order; an empty table yields an empty list.
            Cursor cursor = db.query("beautygirl_topic", null,
                    null, null,
                    null, null, "_id asc");
            if (cursor.getCount() != 0) {
                int nameIndex = cursor.getColumnIndex("name");
                int tagIndex = cursor.getColumnIndex("tag");
                while (cursor.moveToNext()) {
                    String name = cursor.getString(nameIndex);
                    String value = cursor.getString(tagIndex);
                    KeyValue top = new KeyValue(name, value);
                    oTopicList.add(top);
                }
                cursor.close();
            } else
                cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return oTopicList;
    }
}
