/*
 * Stores the chosen news feed in the SQLite table news_chosen, keyed by news id, with each item's
 * JSON in the data column and its pull time used for ordering. Callers first create the table,
 * either with or without the token and timestamp columns, and can add those columns later. Batches
 * are written through insertChosenNews. Callers page backwards through pulltime with
 * queryChosenNews, queryNewsTokens and hasMoreLocalNews, and trim the table with deleteExceedData.
 * Every method works on the one database handle passed to the constructor, and the query and write
 * methods catch their own errors, log them and return an empty or default result.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChosenNewsDb {
    private static final String TAG = ChosenNewsDb.class.getSimpleName();
    private SQLiteDatabase db = null;
    private final int maxCount = 200;

    public ChosenNewsDb(SQLiteDatabase database) {
        this.db = database;
    }

    /**
     * Creates the layout without the token and timestamp columns. IF NOT EXISTS makes this a no-op
     * when a news_chosen table is already present, whatever columns it has.
     */
    public void createTable() {
        try {
            this.db.execSQL("CREATE TABLE IF NOT EXISTS news_chosen (nid TEXT PRIMARY KEY,ts INTEGER,pulltime TEXT,data TEXT)");
        } catch (SQLException exception) {
            exception.printStackTrace();
            AppLog.logDetail(TAG, exception.toString());
        }
    }

    /**
     * Creates the same table plus timestamp and token. If news_chosen already exists in the
     * shorter layout nothing changes, so those columns must then come from addTokenColumns.
     */
    public void createTableWithToken() {
        try {
            this.db.execSQL("CREATE TABLE IF NOT EXISTS news_chosen (nid TEXT PRIMARY KEY,ts INTEGER,pulltime TEXT,data TEXT,timestamp TEXT,token TEXT)");
        } catch (SQLException exception) {
            exception.printStackTrace();
            AppLog.logDetail(TAG, exception.toString());
        }
    }

    /**
     * Both ALTER statements share one try, so if adding token throws (for example because the
     * column already exists), the timestamp column is not added either.
     */
    public void addTokenColumns() {
        try {
            this.db.execSQL("ALTER TABLE news_chosen ADD token TEXT");
            this.db.execSQL("ALTER TABLE news_chosen ADD timestamp TEXT");
        } catch (SQLException exception) {
            exception.printStackTrace();
            AppLog.logDetail(TAG, exception.toString());
        }
    }

    /**
     * Returns up to 20 stored news items, newest pull time first, for paging. With an empty
     * firstNewsId it starts at the newest row. Otherwise it reads rows whose pulltime is at or
     * before firstPullTime and leaves out firstNewsId itself. Both queries fetch at most 20 rows.
     * Rows that parse to a news item without a title are dropped, so fewer than 20 can come back.
     */
    public ArrayList<News> queryChosenNews(String firstNewsId, String firstPullTime, int limit) {
        ArrayList<News> newsList = new ArrayList<News>();
        Cursor cursor = null;
        int limitNum;
        if (limit > 0) {
            limitNum = limit - 1;
        } else {
            limitNum = 0;
        }
        try {
            AppLog.logDetail(TAG, "queryChosenNews sort = pulltime desc limit 20 nid:" + firstNewsId + " pulltime:" + firstPullTime);
            if (TextUtils.isEmpty(firstNewsId)) {
                cursor = this.db.query("news_chosen", new String[]{"data"}, null, null, null, null, "pulltime desc limit 20");
            } else {
                // pulltime has TEXT affinity, so the bound and the ordering compare text. The <=
                // bound keeps items sharing the boundary pull time, and the nid test drops the
                // item the caller already holds.
                cursor = this.db.query(true, "news_chosen", new String[]{"data"}, "nid<>? and pulltime <=?", new String[]{firstNewsId, firstPullTime}, null, null, "pulltime desc ", "20");
            }
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                int columnIndex = cursor.getColumnIndex("data");
                for (int i = 0; i < count; i++) {
                    String data = cursor.getString(columnIndex);
                    // A JSON parse failure throws out of the loop into the catch, so the returned
                    // list keeps only the items read before the bad row.
                    News newsItem = new News(new JSONObject(data));
                    if (newsItem != null && newsItem.hasTitle()) {
                        newsList.add(newsItem);
                    }
                    cursor.moveToNext();
                }
                AppLog.logDetail(TAG, "queryChosenNews count = " + count + " size:" + newsList.size());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AppLog.logDetail(TAG, "queryChosenNews exception = " + exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newsList;
    }

    /**
     * Returns nid, token and timestamp for up to limit rows, newest pull time first. With a
     * non-empty noPullTime, only rows strictly older than it are read, unlike the <= bound in
     * queryChosenNews. Rows with an empty nid or token are skipped, while a null timestamp is
     * passed through. On error, the list holds whatever was read before the failure.
     */
    public ArrayList<NewsToken> queryNewsTokens(int limit, String noPullTime) {
        ArrayList<NewsToken> result = new ArrayList<NewsToken>();
        Cursor cursor = null;
        try {
            int count;
            if (TextUtils.isEmpty(noPullTime)) {
                // limit is appended to the ORDER BY text and becomes the SQL LIMIT. A value of 0
                // returns no rows, and in SQLite a negative LIMIT means no limit.
                cursor = this.db.query("news_chosen", new String[]{"nid", "token", "timestamp"}, null, null, null, null, "pulltime desc limit " + limit);
            } else {
                cursor = db.query(true, "news_chosen", new String[]{"nid", "token", "timestamp"}, "pulltime <?", new String[]{noPullTime}, null, null, "pulltime desc ", new StringBuilder(String.valueOf(limit)).toString());
            }
            count = 0;
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
                int idIndex = cursor.getColumnIndex("nid");
                int tokenIndex = cursor.getColumnIndex("token");
                int timestampIndex = cursor.getColumnIndex("timestamp");
                for (int i = 0; i < count; i++) {
                    String newsId = cursor.getString(idIndex);
                    String token = cursor.getString(tokenIndex);
                    String timestamp = cursor.getString(timestampIndex);
                    if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(token)) {
                        result.add(new NewsToken(newsId, token, timestamp));
                    }
                    cursor.moveToNext();
                }
            }
            AppLog.logDetail(TAG, "queryNewsToken count = " + limit + " pulltime:" + noPullTime + " cursor:" + count + " token:" + result.size());
        } catch (Exception e) {
            AppLog.logError(TAG, "queryNewsToken exception = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the greatest pulltime in text order, or null when the table is empty or the query
     * throws.
     */
    public String queryNewestPullTime() {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = this.db.query("news_chosen", new String[]{"pulltime"}, null, null, null, null, "pulltime desc limit 1");
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("pulltime"));
            }
            AppLog.logDetail(TAG, "queryNewestPullTime sort = pulltime desc limit 1 pulltime:" + result);
        } catch (Exception e) {
            AppLog.logError(TAG, "queryNewestPullTime exception = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * True when at least one row has a pulltime strictly below lastPullTime, meaning an older page
     * can be served locally. False when none does or the query throws.
     */
    public boolean hasMoreLocalNews(String lastPullTime) {
        Cursor cursor = null;
        try {
            cursor = this.db.query(true, "news_chosen", new String[]{"pulltime"}, "pulltime <?", new String[]{lastPullTime}, null, null, "pulltime desc ", "1");
            boolean isMoved = false;
            if (cursor != null && cursor.moveToFirst()) {
                isMoved = true;
            }
            return isMoved;
        } catch (Exception e) {
            AppLog.logDetail(TAG, "checkHasMoreLocalNews exception = " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Writes the batch in one transaction, and every row gets the same ts, taken once before the
     * loop. Null items and items without a title are skipped. Any exception skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch. A null or empty list
     * does nothing.
     */
    public void insertChosenNews(ArrayList<News> newsList) {
        if (newsList != null && newsList.size() != 0) {
            int count = newsList.size();
            AppLog.logDetail(TAG, "insertChosenNews_count:" + count);
            try {
                this.db.beginTransaction();
                long ts = System.currentTimeMillis();
                for (int i = 0; i < count; i++) {
                    News news = newsList.get(i);
                    if (news != null && news.hasTitle()) {
                        // The lookup runs inside the open transaction, so it also sees rows
                        // written earlier in this same batch. If one id appears twice in the list,
                        // the second copy wins only when it has parts.
                        boolean isExists = isNewsExists(news.newsId);
                        // an already stored item is only overwritten when the new copy has parts
                        if (!isExists || (isExists && news.hasParts())) {
                            ContentValues values = new ContentValues();
                            values.put("nid", news.newsId);
                            values.put("ts", Long.valueOf(ts));
                            values.put("pulltime", news.pullTime);
                            values.put("data", news.toJsonString());
                            values.put("token", news.token);
                            // replace acts as insert-or-overwrite because nid is the primary key,
                            // so a stored item is swapped for the new row instead of duplicated.
                            this.db.replace("news_chosen", null, values);
                        }
                    }
                }
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
                AppLog.logDetail(TAG, "insertChosenNews exception = " + e.toString());
            } finally {
                this.db.endTransaction();
            }
        }
    }

    /**
     * A query error is printed and reported as not existing, which lets insertChosenNews go ahead
     * and write the row.
     */
    private boolean isNewsExists(String newsId) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            cursor = this.db.query("news_chosen", new String[]{"nid"}, "nid =?", new String[]{newsId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        AppLog.logDetail(TAG, "isNewsExits isExits = " + isExists + " id:" + newsId);
        return isExists;
    }

    /**
     * Counts the rows first, then deletes the surplus one id at a time inside a transaction. A
     * failure in any delete therefore rolls back every delete of that call, while the count query
     * runs outside the transaction.
     */
    public void deleteExceedData() {
        Cursor cursor = null;
        try {
            int newsCount;
            cursor = this.db.query("news_chosen", new String[]{"count(*) as count"}, null, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                newsCount = 0;
            } else {
                newsCount = cursor.getInt(cursor.getColumnIndex("count"));
            }
            // The count cursor is closed and set to null here, so the finally block closes only
            // the second cursor, if one gets opened.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            AppLog.logDetail(TAG, "deleteExceedData_newsCount:" + newsCount + " max count:200");
            // keep at most 200 rows, removing the oldest by pull time
            if (newsCount > 200) {
                // Example: with 230 rows this fetches 30 ids in ascending pulltime order, the 30
                // oldest by text order, and deletes each by nid. With 200 rows or fewer nothing is
                // queried.
                cursor = this.db.query("news_chosen", new String[]{"nid"}, null, null, null, null, "pulltime asc limit " + (newsCount - 200));
                if (cursor != null && cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    int idIndex = cursor.getColumnIndex("nid");
                    try {
                        this.db.beginTransaction();
                        for (int i = 0; i < count; i++) {
                            int deleteCount = this.db.delete("news_chosen", "nid=?", new String[]{cursor.getString(idIndex)});
                            AppLog.logDetail(TAG, "deleteExceedData_deleteCount:" + deleteCount + " delete totoal:" + (newsCount - 200));
                            cursor.moveToNext();
                        }
                        this.db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        this.db.endTransaction();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AppLog.logDetail(TAG, "deleteExceedData exception = " + exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
