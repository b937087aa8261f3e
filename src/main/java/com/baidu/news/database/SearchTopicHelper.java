/*
 * Persists search topics in the search_topic table, with the topic id in the name column and its
 * nid list as a JSON array string. Insert and update write the same columns, with update matching
 * rows by name, and querySearchTopics rebuilds the topics ordered by pos. Every method catches any
 * exception and only logs it, so callers never see database or JSON failures.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.SearchTopic;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class SearchTopicHelper {
	public String tag = SearchTopicHelper.class.getName(); 
	private SQLiteDatabase db = null;
	
	public SearchTopicHelper(SQLiteDatabase database) {
		this.db = database;
	}
	
	public void createTable() {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS search_topic (" +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"name TEXT," +
					"nid TEXT," +
					"timestamp TEXT," +
					"last_update TEXT," +
					"last_load_next TEXT," + 
					"pos INT" +
					")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void insertSearchTopic(SearchTopic radio) {
		if(null == radio) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("name", radio.id);
			
			JSONArray array = new JSONArray();
			for(int i = 0; i < radio.nidList.size(); i++) {
				array.put(radio.nidList.get(i));
			}
			values.put("nid", array.toString());
	
			values.put("timestamp", radio.timestamp);
			values.put("last_update", radio.lastUpdate);
	        // last_load_next and pos are not set here, so a new row leaves them NULL.
	        db.insert("search_topic", null, values);
		} catch (Exception e) {
			AppLog.logMessage("exception = " + e.toString());
		}
	}
	
	public void updateSearchTopic(SearchTopic radio) {
		if(null == radio) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("name", radio.id);
			
			JSONArray array = new JSONArray();
			for(int i = 0; i < radio.nidList.size(); i++) {
				array.put(radio.nidList.get(i));
			}
			values.put("nid", array.toString());
	
			values.put("timestamp", radio.timestamp);
			values.put("last_update", radio.lastUpdate);
	        // Every row whose name equals the topic id is overwritten; if none exists, nothing is
	        // written.
	        db.update("search_topic", values, "name=?", new String[]{radio.id});
		} catch (Exception e) {
			AppLog.logMessage("exception = " + e.toString());
		}
	}
	
	/**
	 * Returns topics ordered by pos ascending. An empty list means no rows, and on any failure the
	 * topics built so far are returned.
	 */
	public ArrayList<SearchTopic> querySearchTopics() {
		ArrayList<SearchTopic> result = new ArrayList<SearchTopic>();
		
		Cursor cursor = null;
		try {
	        cursor = db.query("search_topic", null, null, null, null, null, "pos asc");
	        if (cursor.getCount() == 0) {
	            cursor.close();
	            return result;
	        }
	        int nidIndex = cursor.getColumnIndex("nid");
	        int nameIndex = cursor.getColumnIndex("name");
	        int timeIndex = cursor.getColumnIndex("timestamp");
	        int updateIndex = cursor.getColumnIndex("last_update");
	        while (cursor.moveToNext()) {
	        	String name = cursor.getString(nameIndex);
	        	String nid = cursor.getString(nidIndex);
	        	String timestamp = cursor.getString(timeIndex);
	        	String update = cursor.getString(updateIndex);
	        	SearchTopic support = new SearchTopic(name);
	        	support.timestamp = timestamp;
	        	support.lastUpdate = update;
	        	// A stored nid such as ["a","b"] is expanded back into the nidList entries "a" and
	        	// "b"; an empty or null value leaves nidList untouched.
	        	if(Utils.isEmpty(nid) == false) {
	        		JSONArray array = new JSONArray(nid);
		        	if(null != array && array.length() > 0) {
		        		for(int i = 0; i < array.length(); i++) {
		        			support.nidList.add(array.optString(i));
		        		}
		        	}
	        	}
	        	result.add(support);
	        }
	        cursor.close();
	        return result;
		} catch (Exception e) {
			AppLog.logMessage("exception = " + e.toString());
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
}
