/*
 * Persists radio topics in the radio_topic table, storing the topic id in the name column and its
 * nid list as a JSON array string. insertRadioTopic adds a row, updateRadioTopic rewrites the row
 * with the same name, and queryRadioTopics rebuilds the topics ordered by pos. All three methods
 * share the database passed in and assume createTable has run.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.RadioTopic;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RadioTopicHelper {
	public String tag = RadioTopicHelper.class.getName(); 
	private SQLiteDatabase db = null;
	
	public RadioTopicHelper(SQLiteDatabase database) {
		this.db = database;
	}
	
	public void createTable() {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS radio_topic (" +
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
	
	public void insertRadioTopic(RadioTopic radio) {
		if(null == radio) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("name", radio.id);
			
			// The nid list is stored as JSON text: for example, a list holding "a" and "b" becomes
			// ["a","b"], and an empty list becomes [].
			JSONArray array = new JSONArray();
			for(int i = 0; i < radio.nidList.size(); i++) {
				array.put(radio.nidList.get(i));
			}
			values.put("nid", array.toString());
	
			values.put("timestamp", radio.timestamp);
			values.put("last_update", radio.lastUpdate);
			values.put("last_load_next", "");
	        db.insert("radio_topic", null, values);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateRadioTopic(RadioTopic radio) {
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
			values.put("last_load_next", "");
	        // Rows are matched by name, so every row carrying this id is overwritten, and nothing
	        // is written when no such row exists.
	        db.update("radio_topic", values, "name=?", new String[]{radio.id});
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A malformed nid value raises JSONException, which is declared rather than caught. The caller
	 * therefore gets the exception and loses the topics read so far, while the inner finally still
	 * closes the cursor.
	 */
	public ArrayList<RadioTopic> queryRadioTopics() throws JSONException {
		ArrayList<RadioTopic> result = new ArrayList<RadioTopic>();
		
		try {
	        Cursor cursor = db.query("radio_topic", null, null, null, null, null, "pos asc");
	        if (cursor.getCount() == 0) {
	            cursor.close();
	            return result;
	        }
	        int nidIndex = cursor.getColumnIndex("nid");
	        int nameIndex = cursor.getColumnIndex("name");
	        int timeIndex = cursor.getColumnIndex("timestamp");
	        int updateIndex = cursor.getColumnIndex("last_update");
	        try {
	        while (cursor.moveToNext()) {
	        	String name = cursor.getString(nameIndex);
	        	String nid = cursor.getString(nidIndex);
	        	String timestamp = cursor.getString(timeIndex);
	        	String update = cursor.getString(updateIndex);
	        	RadioTopic support = new RadioTopic(name);
	        	support.timestamp = timestamp;
	        	support.lastUpdate = update;
	        	// An empty or missing nid leaves the topic's nidList as the constructor made it;
	        	// otherwise each array element is added as a string through optString.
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
	        } finally {
	        	cursor.close();
	        }
	        return result;
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
