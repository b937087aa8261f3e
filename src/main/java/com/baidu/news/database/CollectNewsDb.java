/*
 * Keeps collected news items in district_collect_news. Each row holds the news id, a 1/0 collected
 * flag in the read column, the collectFrom value in the timestamp column and the item's JSON in
 * data. Rows get an autoincrement _id and nid is not unique, so inserts can add several rows for
 * one news id, while update and delete match every row with that nid. Database errors are printed
 * and swallowed rather than passed to callers.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.CollectNews;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectNewsDb {

    public String tag = CollectNewsDb.class.getName();
    private SQLiteDatabase db = null;

    public CollectNewsDb(SQLiteDatabase database) {
        this.db = database;
    }

    public void createTable() {
        try {
            this.db.execSQL("CREATE TABLE IF NOT EXISTS district_collect_news (_id INTEGER PRIMARY KEY AUTOINCREMENT,nid TEXT,read INT,timestamp TEXT,data TEXT)");
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Works on the database passed in, not the field. Both ALTERs share one try, so if adding
     * timestamp throws, the read column is not added.
     */
    public void addMissingColumns(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE district_collect_news ADD COLUMN timestamp TEXT");
            db.execSQL("ALTER TABLE district_collect_news ADD COLUMN read INT");
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns an empty list when there is no database handle or the table has no rows. A row whose
     * data is not valid JSON is skipped without any log. If the query itself throws, null is
     * returned. If a later read throws, the partly filled list is returned.
     */
    public ArrayList<CollectNews> queryAllCollectNews() {
        ArrayList<CollectNews> collectNewsList = null;
        if (this.db == null) {
            return new ArrayList<CollectNews>();
        }
        try {
            Cursor cursor = this.db.query("district_collect_news", null, null, null, null, null, null);
            if (cursor.getCount() != 0) {
                collectNewsList = new ArrayList<CollectNews>(cursor.getCount());
                int read = cursor.getColumnIndex("read");
                int collectAt = cursor.getColumnIndex("timestamp");
                int data = cursor.getColumnIndex("data");
                // A fresh cursor sits before the first row, so the first moveToNext lands on row
                // one without a moveToFirst call.
                while (cursor.moveToNext()) {
                    boolean isCollect;
                    int isCollectStatus = cursor.getInt(read);
                    String collectFrom = cursor.getString(collectAt);
                    String cur_news = cursor.getString(data);
                    try {
                        JSONObject curNews = new JSONObject(cur_news);
                        // Only a stored 1 counts as collected, and any other value becomes false.
                        if (isCollectStatus == 1) {
                            isCollect = true;
                        } else {
                            isCollect = false;
                        }
                        collectNewsList.add(new CollectNews(curNews, collectFrom, isCollect));
                    } catch (JSONException ex) {
                    }
                }
                cursor.close();
            } else {
                cursor.close();
                return new ArrayList<CollectNews>();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return collectNewsList;
    }

    /**
     * Always adds a new row, even when this nid is already stored, and does nothing for a null
     * item.
     */
    public void insertCollectNews(CollectNews collectNews) {
        if (collectNews != null) {
            try {
                int i;
                ContentValues values = new ContentValues();
                values.put("nid", collectNews.newsId);
                if (collectNews.collected) {
                    i = 1;
                } else {
                    i = 0;
                }
                values.put("read", Integer.valueOf(i));
                values.put("timestamp", collectNews.collectFrom);
                values.put("data", collectNews.toJsonString());
                this.db.insert("district_collect_news", null, values);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rewrites every row whose nid matches, setting nid to the same value. Nothing happens when no
     * row matches, because update does not insert.
     */
    public void updateCollectNews(CollectNews collectNews) {
        String[] params;
        int i = 1;
        if (collectNews != null) {
            try {
                int collected;
                ContentValues values = new ContentValues();
                values.put("nid", collectNews.newsId);
                if (collectNews.collected) {
                    collected = 1;
                } else {
                    collected = 0;
                }
                values.put("read", Integer.valueOf(collected));
                values.put("timestamp", collectNews.collectFrom);
                values.put("data", collectNews.toJsonString());
                params = new String[i];
                params[0] = collectNews.newsId;
                this.db.update("district_collect_news", values, "nid=?", params);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Removes every row for the item's news id; the other fields of collectNews play no part.
     */
    public void deleteCollectNews(CollectNews collectNews) {
        if (collectNews != null) {
            try {
                String[] params = new String[]{collectNews.newsId};
                this.db.delete("district_collect_news", "nid=?", params);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void deleteAllCollectNews() {
        try {
            this.db.delete("district_collect_news", null, null);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Inserts the whole list in one transaction. Any exception, such as a null element, skips
     * setTransactionSuccessful, so none of the rows are kept. Like insertCollectNews, it appends
     * without checking for existing nids.
     */
    public void insertCollectNewsList(ArrayList<CollectNews> collectNewsList) {
        if (collectNewsList != null) {
            this.db.beginTransaction();
            try {
                for (CollectNews collectNews : collectNewsList) {
                    int i;
                    ContentValues values = new ContentValues();
                    values.put("nid", collectNews.newsId);
                    if (collectNews.collected) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    values.put("read", Integer.valueOf(i));
                    values.put("timestamp", collectNews.collectFrom);
                    values.put("data", collectNews.toJsonString());
                    this.db.insert("district_collect_news", null, values);
                }
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.db.endTransaction();
            }
        }
    }
}
