/*
 * Appends fetched content to task_cache under its url. This class only creates the table and
 * inserts rows; it does not replace or remove any row.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.util.Utils;

/**
 * 任务缓存
 */
public class TaskCacheTable {

    public String logTag = TaskCacheTable.class.getName();
    private SQLiteDatabase db = null;

    public TaskCacheTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 创建task_cache表
     * url      url
     * content  缓存内容
     */
    public void createTable() {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS task_cache " +
                    "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "url TEXT," +
                    "content TEXT" +
                    ")";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertCache(String url, String content) {
        // A call with an empty url writes nothing, and the same url can be inserted again and
        // again, each time as a new row.
        if (!Utils.isEmpty(url)) {
            try {
                ContentValues values = new ContentValues();
                values.put("url", url);
                values.put("content", content);
                db.insert("task_cache", null, values);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
