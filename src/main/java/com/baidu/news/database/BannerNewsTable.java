/*
 * Stores banner items in the banner_news SQLite table, grouped by a class string the caller picks,
 * and rebuilds them into typed banner objects on read. Each item is saved as its JSON text plus a
 * type tag, and queryBanners uses that tag to choose which banner class parses the JSON.
 * insertBanners and deleteBanners are synchronized on this instance and each runs in its own
 * transaction. Inserting never removes old rows, so replacing a class's banners takes
 * deleteBanners followed by insertBanners. createTable must run before the other calls, and all
 * methods share the database handle passed to the constructor.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.NewsBanner;
import com.baidu.news.model.SubjectBanner;
import com.baidu.news.model.UrlBanner;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner新闻类信息表
 */
public class BannerNewsTable {

    public String logTag = BannerNewsTable.class.getName();
    /**
     * Open database handle supplied by the caller; this class does not open or close it.
     */
    private SQLiteDatabase db = null;

    public BannerNewsTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 创建banner_news信息表
     * nid   新闻ID
     * data  新闻数据
     * class 新闻类别
     * type 新闻类型： news urlbanner subjectbanner internetbanner
     *
     */
    public void createTable() {
        // IF NOT EXISTS makes repeated calls harmless. SQL errors are printed, and an
        // IllegalStateException, which the handle raises once it is closed, is logged instead of
        // thrown.
        try {
            String sql = "CREATE TABLE IF NOT EXISTS banner_news " +
                    "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "nid TEXT," +
                    "data TEXT," +
                    "class TEXT," +
                    "type TEXT" +
                    ")";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            AppLog.logMessage("createTable IllegalStateException = " + e.toString());
        }
    }

    public void dropTable() {
        try {
            // IF EXISTS lets this run on a database where the table was never created.
            String sql = "DROP TABLE  IF EXISTS " +  "banner_news";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            AppLog.logMessage("deleteTable IllegalStateException = " + e.toString());
        }
    }

    public ArrayList<BannerItem> queryBanners(String type) {
        ArrayList<BannerItem> oBannerList = new ArrayList<BannerItem>();
        Cursor cursor = null;
        try {
            // No ORDER BY is given, so rows come back in whatever order SQLite returns them; the
            // class column is matched exactly against type.
            cursor = db.query("banner_news", null,
                    "class=?", new String[]{type},
                    null, null, null);
            if (cursor.getCount() != 0) {
                int dataIndex = cursor.getColumnIndex("data");
                int typeIndex = cursor.getColumnIndex("type");
                while (cursor.moveToNext()) {
                    String result = cursor.getString(dataIndex);
                    String bannerType = cursor.getString(typeIndex);
                    // A malformed data string throws JSONException here, which ends the loop; the
                    // method then returns the banners already built from earlier rows.
                    JSONObject json = new JSONObject(result);
                    BannerItem item = null;
                    // The stored type tag picks the parser. For example, rows tagged news, video
                    // and urlbanner yield a list of two, a NewsBanner and a UrlBanner, because an
                    // unknown tag leaves item null and that row is skipped.
                    if(bannerType.equals("news")) {
                        item = new NewsBanner(json);
                    } else if(bannerType.equals("urlbanner")) {
                        item = new UrlBanner(json);
                    } else if(bannerType.equals("subjectbanner")) {
                        item = new SubjectBanner(json);
                    } else if(bannerType.equals("internetbanner")) {
                        item = new InternetBanner(json);
                    }
                    if (item != null)
                        oBannerList.add(item);
                }
                cursor.close();
            } else
                cursor.close();
        } catch (JSONException e) {
            AppLog.logMessage("querybannerNews exception = " + e.toString());
        } catch (SQLException e) {
            AppLog.logMessage("querybannerNews SQLException = " + e.toString());
        } catch (IllegalStateException e) {
            AppLog.logMessage("querybannerNews IllegalStateException = " + e.toString());
        } finally {
            // Closes the cursor when an exception skipped the closes above.
            if (cursor != null) {
                cursor.close();
            }
        }

        return oBannerList;
    }


    public synchronized void insertBanners(ArrayList<BannerItem> list, String type) {
        // A null or empty list returns before any transaction is opened.
        if (list == null || list.size() == 0) {
            return;
        }

        // All rows of one call share a single transaction, so they become visible together.
        db.beginTransaction();
        try {
            for (int i = 0, size = list.size(); i < size; i++) {
                BannerItem item = list.get(i);
                // Each row gets fresh values; _id is left to AUTOINCREMENT and nid is not written.
                ContentValues values = new ContentValues();
                String itemType= item.getType();
                String result = item.toJson().toString();
                values.put("class", type);
                values.put("data", result);
                values.put("type", itemType);
                db.insert("banner_news", null, values);
            }
            // This is reached only when no exception escaped the loop; if one was caught,
            // endTransaction rolls back every insert of this call.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            AppLog.logMessage("insertBanner SQLException = " + e.toString());
        } catch (IllegalStateException e) {
            AppLog.logMessage("insertBanner IllegalStateException = " + e.toString());
        }finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteBanners(String type) {
        // When Utils.isEmpty reports type as empty, the method returns without opening a
        // transaction.
        if (Utils.isEmpty(type)) {
            return;
        }
        db.beginTransaction();
        try {
            String[] args = {type};
            // Removes every row of this class, whatever its banner type.
            db.delete("banner_news", "class=?", args);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            AppLog.logMessage("deleteBanner SQLException = " + e.toString());
        } catch (IllegalStateException e) {
            AppLog.logMessage("deleteBanner IllegalStateException = " + e.toString());
        }finally{
            db.endTransaction();
        }
    }
}
