/*
 * Creates and drops the news table, with one row per news id and its JSON text, on a database
 * handle the caller owns; SQL errors are printed, not thrown.
 */
package com.baidu.news.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * The main news table: one row per news id with the news JSON.
 */
public class MainTable {
    private SQLiteDatabase db = null;

    public MainTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS news (nid TEXT PRIMARY KEY,data TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void dropTable() {
        try {
            // IF EXISTS lets dropTable run even when the table was never created.
            db.execSQL("DROP TABLE IF EXISTS news");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
