/*
 * Caches subject pages in the subject table, keyed by sid and holding the raw response data and
 * its URL. saveSubject replaces the entry for a subject's title, and querySubjectById parses the
 * stored data back into a SubjectInfo.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.ad.api.NewsJsonParser;
import com.baidu.news.model.SubjectInfo;
import com.baidu.news.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectHelper {
	public String tag = SubjectHelper.class.getName(); 
	private SQLiteDatabase db = null;
	
	public SubjectHelper(SQLiteDatabase database) {
		this.db = database;
	}
	
	public void createTable() {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS subject (" +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"sid TEXT," +
					"data TEXT," +
					"url TEXT" +
					")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public SubjectInfo querySubjectById(String id) {
		SubjectInfo subject = null;
		try {
	        Cursor cursor = db.query("subject", null, "sid=?", new String[]{id}, null, null, null);
	        if (cursor.getCount() == 0) {
	            cursor.close();
	            return subject;
	        }
	        try {
	        int columnIndex = cursor.getColumnIndex("data");
	        while (cursor.moveToNext()) {
	        	String data = cursor.getString(columnIndex);
	        	JSONObject obj = new JSONObject(data);
	        	// The stored text must wrap the subject in a "data" object. When several rows
	        	// share the sid, the last row parsed wins.
	        	JSONObject object = obj.getJSONObject("data");
	        	subject = NewsJsonParser.parseColumnHeader(object);
	        }
	        } finally {
	        	cursor.close();
	        }
	        return subject;
		} catch (JSONException e) {
			// Any JSON problem yields null, or the subject parsed from an earlier row.
			AppLog.logMessage("querySubjectByID exception = " + e.toString());
		}
		return subject;
	}
		
	public synchronized void saveSubject(SubjectInfo subject, String url, String data) {
		if (null == subject || subject.title == null) {
			return;
		}
		db.beginTransaction();
		try {
			// Deleting before inserting, within one synchronized transaction, leaves at most one
			// row per title. If anything throws, endTransaction rolls back both steps.
			db.delete("subject", "sid=?", new String[]{subject.title}); 

			ContentValues values = new ContentValues();
			values.put("sid", subject.title);
			values.put("url", url);
			values.put("data", data);
			long errno = db.insert("subject", null, values);
			AppLog.logDetail("bug", "errrno:"+errno);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}	
	}
	
}
