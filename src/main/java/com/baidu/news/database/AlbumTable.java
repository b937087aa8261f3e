package com.baidu.news.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Album items: each row is one item (_id) of an album (album_id).
 */
public class AlbumTable {
    private SQLiteDatabase db = null;

    public AlbumTable(SQLiteDatabase db) {
        this.db = db;
    }

    public void createTable() {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS album (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every item of the album.
     */
    public void deleteAlbum(String albumId) {
        try {
            db.delete("album", "album_id=?", new String[]{albumId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the item whose _id is itemId.
     */
    public void deleteAlbumItem(String itemId) {
        try {
            db.delete("album", "_id=?", new String[]{itemId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearAlbums() {
        try {
            db.delete("album", null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The item ids of the album in insertion order; empty when it has none.
     */
    public int[] queryAlbumIds(String albumId) {
        int[] ids = new int[0];
        Cursor cursor = null;
        try {
            cursor = db.query("album", new String[]{"_id"}, "album_id=?", new String[]{albumId},
                    null, null, "_id asc");
            ids = new int[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                ids[i] = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }
}
