/*
 * Keeps received push news in the push table, keyed by type and did, with the payload as JSON text
 * and a timestamp. savePush writes or replaces one entry, queryAllPushNews returns the newest
 * entries as News objects, and clearPush empties the table.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
	public String tag = PushHelper.class.getName(); 
	private SQLiteDatabase db = null;
	
	public PushHelper(SQLiteDatabase database) {
		this.db = database;
	}
	
	public void createTable() {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS push (" +
					"did TEXT," +
					"data TEXT," +
					"ts INTEGER," +
					"type TEXT, " +
					"PRIMARY KEY(type,did)" +
					")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<News> queryAllPushNews() {
		ArrayList<News> result = new ArrayList<News>();
		try {
	        // The limit is appended to the ORDER BY text, so at most the 20 rows with the highest
	        // ts come back, newest first.
	        Cursor cursor = db.query("push", null, null, null, null, null, "ts desc limit 20");
	        if (cursor.getCount() == 0) {
	            cursor.close();
	            return result;
	        }
	        int columnIndex = cursor.getColumnIndex("data");
	        try {
	        while (cursor.moveToNext()) {
	        	String data = cursor.getString(columnIndex);
	        	JSONObject obj = new JSONObject(data);
	             News news = new News(obj);
	             result.add(news);
	        }
	        } finally {
	        	cursor.close();
	        }
	        return result;
		} catch (JSONException e) {
			AppLog.logMessage("getAllPushNews exception = " + e.toString());
		}
		return result;		
	}
	
	public synchronized void savePush(String did, String type, String data, long ts) {
		if (did == null || data == null) {
			return;
		}
		AppLog.logDetail("BaiduPush", "save news detail:");
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("did", did);
			values.put("type", type);
			values.put("data", data);
			values.put("ts", ts);
			// SQLite lets a non-integer primary key column hold NULL and treats NULLs as distinct,
			// so replace would not match an old row whose type is null. This explicit delete keeps
			// one entry per did in that case.
			if (type == null) {
				db.delete("push", "did = ? AND type IS NULL", new String[] { did });
			}
			long errno = db.replace("push", null, values);
			AppLog.logDetail("BaiduPush", "save errno:"+errno);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}	
	}
	
	public void clearPush() {
		try {
			db.delete("push", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
