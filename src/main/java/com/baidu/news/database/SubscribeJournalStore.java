/*
 * Caches subscribed journal data as raw JSON strings in the subscribe_journal table. The composite
 * primary key allows one row per (sid, jid) pair. saveJournal upserts a row with its timestamp.
 * queryLatestBySid returns the newest row for a sid, and queryByIds returns the row for an exact
 * pair, each parsed into a SubjectList. Both readers return null when no row matches, and log and
 * return null on any exception, JSON parse failures included.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.SubjectList;
import com.baidu.news.util.AppLog;

import org.json.JSONObject;

/**
 * 订阅期刊的数据库操作类
 */
public class SubscribeJournalStore {
	
	private SQLiteDatabase database = null;
	
	
	public SubscribeJournalStore(SQLiteDatabase database) {
		this.database = database;
	}
	
	public void createTable() {
		try {
			String subscribe_journal = "CREATE TABLE IF NOT EXISTS subscribe_journal ("
					+ "sid TEXT,"
					+ "jid TEXT,"
					+ "type TEXT,"
					+ "ts INTEGER,"
					+ "data TEXT," 
					+ " PRIMARY KEY(sid,jid)"
					+ ")";

			database.execSQL(subscribe_journal);
		} catch (SQLException e) {
			AppLog.logDetail("database", e.toString());
			e.printStackTrace();
		}
	}
	
	public SubjectList queryLatestBySid(String sid) {
		try {
			Cursor cursor;
			cursor = database.query("subscribe_journal", null, "sid=? "
					, new String[] { sid }, null, null, "ts desc");
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
			int dataIdx = cursor.getColumnIndex("data");
			String result = null;
			if (cursor.moveToFirst()) {
				result = cursor.getString(dataIdx);
			}
			cursor.close();
			AppLog.logDetail("database", "result:" + result);

			JSONObject entry = new JSONObject(result);
			return new SubjectList(entry);
		} catch (Exception e) {
			AppLog.logMessage("querySubscribeJournalByID exception = "
					+ e.toString());
			return null;
		}
	}
	
	public SubjectList queryByIds(String sid, String jid) {
		try {
			Cursor cursor;
			cursor = database.query("subscribe_journal", null, "sid=? and jid=?"
					, new String[] { sid, jid }, null, null, null);
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
			int dataIdx = cursor.getColumnIndex("data");
			String result = null;
			// The (sid, jid) primary key allows at most one matching row, so this loop reads at
			// most one value.
			while (cursor.moveToNext()) {
				result = cursor.getString(dataIdx);
			}
			cursor.close();
			AppLog.logDetail("database", "result:" + result);

			JSONObject entry = new JSONObject(result);
			return new SubjectList(entry);
		} catch (Exception e) {
			AppLog.logMessage("querySubscribeJournalByID exception = "
					+ e.toString());
			return null;
		}
	}

	
	/**
	 * Returns early for a null sid or result, while jid may be null. replace inserts the row or
	 * overwrites the row with the same (sid, jid) key, so saving a pair again refreshes its ts and
	 * data instead of adding a row.
	 */
	public synchronized void saveJournal(String sid, String jid, String ts, String result) {
		if (sid == null || result == null)
			return;
		database.beginTransaction();
		try {
			ContentValues value = new ContentValues();
			value.put("sid", sid);
			value.put("jid", jid);
			value.put("ts", ts);
			value.put("data", result);
			// SQLiteDatabase.replace returns the new row id, or -1 on failure; that value is only
			// logged.
			Long returnValue = database.replace("subscribe_journal", null, value);
			AppLog.logDetail("database", "result:" + returnValue);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
