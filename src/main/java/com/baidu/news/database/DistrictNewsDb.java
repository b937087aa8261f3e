/*
 * Stores news lists per district in the district table, one row per item with the district id,
 * news id and the item's JSON. saveDistrictNews appends a list and deleteDistrictNews clears one
 * district. queryAllDistricts rebuilds every district's list by first collecting the distinct
 * district ids and then querying each district's rows. dropTable removes the table entirely, so
 * createTable has to run again before further use.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.news.model.DistrictNews;
import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictNewsDb {
    public String tag = DistrictNewsDb.class.getName();
    private SQLiteDatabase db = null;

    public DistrictNewsDb(SQLiteDatabase database) {
        this.db = database;
    }

    public void createTable() {
        try {
            this.db.execSQL("CREATE TABLE IF NOT EXISTS district (_id INTEGER PRIMARY KEY AUTOINCREMENT,district_id TEXT,nid TEXT,data TEXT)");
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    public void dropTable() {
        try {
            this.db.execSQL("DROP TABLE  IF EXISTS district");
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the database is missing or closed. Every parsed item is forced to
     * type 9, and rows with invalid JSON are logged and skipped. String.valueOf turns a null
     * districtId into the text "null", so it cannot match rows stored with a NULL district_id.
     */
    public ArrayList<News> queryDistrictNews(String districtId) {
        ArrayList<News> curNews = new ArrayList<News>();
        if (this.db == null || !this.db.isOpen()) {
            Log.e(this.tag, "Database is closed?");
        } else {
            try {
                Cursor cursor = this.db.query("district", null, "district_id=?", new String[]{String.valueOf(districtId)}, null, null, null);
                if (cursor.getCount() != 0) {
                    int data = cursor.getColumnIndex("data");
                    while (cursor.moveToNext()) {
                        String cur_news = cursor.getString(data);
                        try {
                            News news = new News(new JSONObject(cur_news));
                            news.type = 9;
                            curNews.add(news);
                        } catch (JSONException e) {
                            AppLog.logMessage("queryAllDistrictNews exception = " + e.toString());
                        }
                    }
                    cursor.close();
                    return curNews;
                }
                cursor.close();
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
        }
        return curNews;
    }

    /**
     * Synchronized on this instance, as is deleteDistrictNews, so those two never interleave; the
     * query methods are not synchronized. Rows are appended in one transaction and existing rows
     * for the district stay, so saving the same list twice stores each item twice.
     */
    public synchronized void saveDistrictNews(String districtId, ArrayList<News> news) {
        if (news.size() != 0) {
            try {
                this.db.beginTransaction();
                try {
                    int newsSize = news.size();
                    for (int i = 0; i < newsSize; i++) {
                        News curNews = news.get(i);
                        ContentValues values = new ContentValues();
                        values.put("nid", curNews.newsId);
                        values.put("district_id", districtId);
                        values.put("data", curNews.toJsonString());
                        this.db.insert("district", null, values);
                    }
                    this.db.setTransactionSuccessful();
                } finally {
                    // endTransaction rolls back the whole batch when an insert throws before
                    // setTransactionSuccessful. The SQLException then reaches the outer catch and
                    // is printed.
                    this.db.endTransaction();
                }
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
        }
    }

    public synchronized void deleteDistrictNews(String districtId) {
        try {
            this.db.delete("district", "district_id=?", new String[]{String.valueOf(districtId)});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads every row of the table and keeps each district id once, in first-seen order. The
     * contains check scans the list, so the cost grows with rows times distinct districts.
     */
    private ArrayList<String> queryDistrictIds() {
        ArrayList<String> districtIds = new ArrayList<String>();
        try {
            Cursor cursor = this.db.query("district", null, null, null, null, null, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String did = cursor.getString(cursor.getColumnIndex("district_id"));
                    if (!districtIds.contains(did)) {
                        districtIds.add(did);
                    }
                }
                cursor.close();
                return districtIds;
            }
            cursor.close();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return districtIds;
    }

    /**
     * Runs one queryDistrictNews per district id. showCount caps the shown count at 20: a district
     * with 35 stored items gets totalCount 35 and showCount 20, and one with 7 items gets 7 for
     * both.
     */
    public ConcurrentHashMap<String, DistrictNews> queryAllDistricts() {
        ConcurrentHashMap<String, DistrictNews> districts = new ConcurrentHashMap<String, DistrictNews>();
        ArrayList<String> districtList = queryDistrictIds();
        try {
            for (String did : districtList) {
                ArrayList<News> queryNewses = queryDistrictNews(did);
                DistrictNews curDistrictNews = new DistrictNews();
                curDistrictNews.districtId = did;
                curDistrictNews.news = queryNewses;
                curDistrictNews.totalCount = queryNewses.size();
                curDistrictNews.showCount = Math.min(20, queryNewses.size());
                districts.put(did, curDistrictNews);
            }
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return districts;
    }
}
