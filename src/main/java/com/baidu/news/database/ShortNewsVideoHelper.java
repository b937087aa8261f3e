/*
 * Caches short news video content by video URL in the short_newsvideo table, stamping each row
 * with the time it was saved. insertShortNewsVideo appends a row, deleteShortNewsVideo removes
 * every row for a URL, and queryShortNewsVideoContent returns the oldest cached content for a URL.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.VideoList;

public class ShortNewsVideoHelper {
	public String tag = ShortNewsVideoHelper.class.getName(); 
	private SQLiteDatabase db = null;
	
	public ShortNewsVideoHelper(SQLiteDatabase database) {
		this.db = database;
	}
	
	public void createTable() {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS short_newsvideo (" +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"channelname TEXT," +
					"videourl TEXT," +
					"videocontent TEXT," +
					"last_update TEXT" +
					")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void insertShortNewsVideo(String url, String content) {
		try {
		ContentValues values = new ContentValues();
		values.put("videourl", url);
		values.put("videocontent", content);
		// The time is stored as text in milliseconds, and the query later hands it to
		// VideoList.setSearchKey.
		values.put("last_update", System.currentTimeMillis() + "");
        db.insert("short_newsvideo", null, values);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void deleteShortNewsVideo(String url) {
		try {
			db.delete("short_newsvideo", "videourl=?", new String[] { url });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns after the first row, the one with the lowest _id, and passes that row's last_update
	 * to videoList, so videoList must be non-null whenever a row exists. Returns an empty string
	 * when nothing matches or on failure.
	 */
	public String queryShortNewsVideoContent(String url, VideoList videoList) {
		try {
	        Cursor cursor = db.query("short_newsvideo",
	        		null,
	        		"videourl=?",
	        		new String[]{url},
	        		null,
	        		null,
	        		"_id asc");
	        if (cursor.getCount() == 0) {
	            cursor.close();
	            return "";
	        }
	        int contentColumnIndex = cursor.getColumnIndex("videocontent");
	        int updateColumnIndex = cursor.getColumnIndex("last_update");
	        while (cursor.moveToNext()) {
	        	String content = cursor.getString(contentColumnIndex);
	        	String lastTime = cursor.getString(updateColumnIndex);
	        	videoList.setSearchKey(lastTime);
	        	cursor.close();
	        	return content;
	        }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
}
