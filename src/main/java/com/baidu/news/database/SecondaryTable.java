package com.baidu.news.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * The secondary news table: news of the secondary channels, one row per news id with its JSON.
 */
public class SecondaryTable {
    private SQLiteDatabase db = null;

    public SecondaryTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS secondary_news (nid TEXT PRIMARY KEY,data TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
