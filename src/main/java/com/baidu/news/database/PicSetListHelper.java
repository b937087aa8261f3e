/*
 * Caches the JSON data of a picture-set list in the picset_list table, one row per package flag.
 * savePicSetList writes a flag only when no row holds it yet, and queryPicSetList turns the stored
 * JSON back into a PicSetList. createTable must have run on the shared database first.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.news.model.PicSetList;
import com.baidu.news.util.AppLog;

public class PicSetListHelper {
    public String tag = PicSetListHelper.class.getName();

    private SQLiteDatabase db = null;

    public PicSetListHelper(SQLiteDatabase database) {
        this.db = database;
    }

    public void createTable() {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS picset_list "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "packageflag TEXT," + "list_data TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first data stored for a flag: if a row already exists, the method returns before
     * inserting, so later data for that flag is never written here.
     */
    public void savePicSetList(String flag, String listData) {

        Cursor cursor = null;
        try {
            cursor = db.query("picset_list", new String[]{"count (*) as count"}, "packageflag=?", new String[]{flag}, null, null, null);

            if (cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("count")) > 0)
                return;

            ContentValues values = new ContentValues();
            values.put("packageflag", flag);
            values.put("list_data", listData);
            // insertOrThrow raises on failure instead of returning -1, so a failed insert lands in
            // the catch and is only printed.
            long insertId = db.insertOrThrow("picset_list", null, values);
            AppLog.logDebugMessage("DBHelper_insertPicSetList current id:"
                    + insertId + "  data empty:" + TextUtils.isEmpty(listData));
            values.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Reads only the first matching row. Returns null when no row matches, when its list_data is
     * empty, or when reading fails, so callers must check for null.
     */
    public PicSetList queryPicSetList(String pkgFlag) {
        PicSetList picsetList = null;
        Cursor cursor = null;
        final String ID = "packageflag";
        try {
            cursor = db.query("picset_list", new String[]{"packageflag",
                    "list_data"}, "packageflag=?", new String[]{pkgFlag}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                String json = cursor.getString(cursor.getColumnIndex("list_data"));
                if (!TextUtils.isEmpty(json)) {
                    picsetList = new PicSetList(
                            cursor.getString(cursor.getColumnIndex(ID)), json);
                    AppLog.logDebugMessage("DBHelper_queryPicSetList_pkgFlag:"
                            + pkgFlag + "  count:" + picsetList.count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        AppLog.logDebugMessage("DBHelper_queryPicSetList (picsetList == null):"
                + (picsetList == null));
        return picsetList;
    }

}
