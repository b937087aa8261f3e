/*
 * Stores and reads picture-set cover entries in the picset_cover table, where each row holds a
 * tag, a package flag and one ImageInfo serialized to JSON. Callers run createTable before
 * anything else. savePicSetCovers appends rows under a tag, the query methods read them back by
 * that tag, and deletePicSetCovers removes them. Every method shares the one SQLiteDatabase passed
 * to the constructor, and database errors are printed rather than thrown.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.ImageInfo;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

public class PicSetCoverHelper {
    public String tag = PicSetCoverHelper.class.getName();

    private SQLiteDatabase db = null;

    public PicSetCoverHelper(SQLiteDatabase database) {
        this.db = database;
    }

    public void createTable() {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS picset_cover "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "tag TEXT,"
                    + "packageflag TEXT," + "cover_data TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * All inserts run in one transaction: an exception skips setTransactionSuccessful, so
     * endTransaction rolls back every row written by this call. Existing rows for the tag are
     * kept, so saving the same tag twice leaves duplicates unless deletePicSetCovers runs first.
     */
    public void savePicSetCovers(String tag, ArrayList<ImageInfo> coverList) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (ImageInfo coverInfo : coverList) {
                values.put("tag", tag);
                values.put("packageflag", coverInfo.packageFlag);
                values.put("cover_data", coverInfo.toJson());
                db.insert("picset_cover", null, values);
                values.clear();
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns covers in whatever order SQLite yields them, since no ORDER BY is given. An empty
     * list means either no rows or a failure, and a failure midway keeps the covers read so far.
     */
    public ArrayList<ImageInfo> queryPicSetCovers(String tag) {
        ArrayList<ImageInfo> coverList = new ArrayList<ImageInfo>();
        Cursor cursor = null;

        try {
            cursor = db.query("picset_cover", new String[]{"cover_data"},
                    "tag=?", new String[]{tag}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    ImageInfo coverInfo = new ImageInfo(cursor.getString(cursor
                            .getColumnIndex("cover_data")));
                    coverList.add(coverInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        AppLog.logDebugMessage("DBHelper_queryPicSetCover_PicSet count:"
                + coverList.size());
        return coverList;
    }

    public ArrayList<String> queryPackageFlags(String tag, int count) {
        ArrayList<String> flags = new ArrayList<String>();
        Cursor cursor = null;
        try {
            AppLog.logDebugMessage("DBHelper_queryPicSetPackageFlag limit:"
                    + count);
            // A count of -1 passes a null limit, so every flag for the tag is returned. Any other
            // value becomes the LIMIT text: for example, 5 gives "5" and at most five flags.
            cursor = db.query("picset_cover", new String[]{"packageflag"},
                    "tag=?", new String[]{tag}, null, null, null,
                    (count == -1) ? null : count + "");
            if (cursor != null && cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    String flag = cursor.getString(cursor.getColumnIndex("packageflag"));
                    flags.add(flag);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        AppLog.logDebugMessage("DBHelper_queryPicSetPackageFlag count:"
                + flags.size());
        return flags;
    }

    public int countPicSetCovers(String tag) {
        int count = 0;
        Cursor cursor = null;
        try {
            // The count(*) column is aliased as count so that getColumnIndex("count") can find it.
            // A tag with no rows still yields one row holding 0.
            cursor = db.query("picset_cover", new String[]{"count (*) as count"}, "tag=?", new String[]{tag}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }

            return count;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the number of rows removed, or 0 when the delete fails.
     */
    public int deletePicSetCovers(String tag) {
        int result = 0;
        try {
            result = db.delete("picset_cover", "tag=?", new String[]{tag});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
