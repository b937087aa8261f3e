/*
 * Creates the beauty_channel table, which holds a tag and a channel_data text per row, through the
 * database handle given to the constructor; this class only creates the table.
 */
package com.baidu.news.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * 美女频道
 */
public class BeautyChannelTable {

    public String logTag = BeautyChannelTable.class.getName();
    private SQLiteDatabase db = null;

    public BeautyChannelTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 创建表
     * _id
     * tag tag
     * channel_data 频道数据
     */
    public void createTable() {
        // IF NOT EXISTS makes a repeat call a no-op; SQL errors are printed, not thrown.
        try {
            String sql = "CREATE TABLE IF NOT EXISTS beauty_channel " +
                    "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "tag TEXT," +
                    "channel_data TEXT" +
                    ")";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
