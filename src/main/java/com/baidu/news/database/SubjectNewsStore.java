/*
 * Stores news items as JSON text in the subject_news table, one row per news id (nid) and category
 * id (sid). saveNews looks the item up by nid, then in one transaction deletes the row that
 * matches both nid and sid and inserts the new JSON. queryNewsByNid parses the stored JSON back
 * into a News. createTable must run before either call.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectNewsStore {
	private SQLiteDatabase database = null;

	public String tag = SubjectNewsStore.class.getName();

	public SubjectNewsStore(SQLiteDatabase database) {
		this.database = database;
	}

	public void createTable() {
		try {
			String subject_news = "CREATE TABLE IF NOT EXISTS subject_news ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "nid TEXT,"
					+ "data TEXT," + "sid TEXT" + ")";

			database.execSQL(subject_news);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches on nid only. When several rows share the nid, for example one per sid, the loop
	 * parses each row in turn and the last one read is returned.
	 */
	public News queryNewsByNid(String nid) {
		Cursor cursor;
		News news = null;
		try {
			cursor = database.query("subject_news", null, "nid=?",
					new String[] { nid }, null, null, null);
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
			int dataIdx = cursor.getColumnIndex("data");
			try {
			while (cursor.moveToNext()) {
				String data = cursor.getString(dataIdx);
				JSONObject entry = new JSONObject(data);
				news = new News(entry);
			}
			} finally {
				cursor.close();
			}
		} catch (JSONException e) {
			AppLog.logMessage("querySubjectNewsByNiD exception = "
					+ e.toString());
		}
		return news;
	}

	/**
	 * Returns without writing when categoryId or news is null. synchronized makes saves through
	 * this instance run one after another, so the lookup, delete and insert of two calls do not
	 * interleave.
	 */
	public synchronized void saveNews(String categoryId, News news) {
		if (categoryId == null || news == null) {
			return;
		}
		News savedNews = queryNewsByNid(news.newsId);
		database.beginTransaction();
		try {
			if (savedNews != null) {
				// The lookup matched nid alone, but this delete also needs sid to match. A row
				// saved under another sid is kept, and the insert adds a second row for the same
				// nid.
				database.delete("subject_news", "nid=? and sid=?", new String[] {
						news.newsId, categoryId });
			}
			ContentValues value = new ContentValues();
			value.put("sid", categoryId);
			value.put("nid", news.newsId);
			value.put("data", news.toJsonString());
			database.insert("subject_news", null, value);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
