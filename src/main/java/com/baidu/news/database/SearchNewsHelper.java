/*
 * Updates cached search news in the search_news table, rewriting a row's JSON data and reference
 * count by news id.
 */
package com.baidu.news.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.news.model.News;

public class SearchNewsHelper {
	public String tag = SearchNewsHelper.class.getName(); 
	private SQLiteDatabase db = null;
	
	public SearchNewsHelper(SQLiteDatabase database) {
		this.db = database;
	}
	
	public void createTable() {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS search_news (" +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"nid TEXT," +
					"data TEXT," +
					"ref_count INT" +
					")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateSearchNews(News news) {
		if(null == news) {
			return;
		}
		
		ContentValues values = new ContentValues();
		values.put("nid", news.newsId);
		values.put("data", news.toJsonString());
		values.put("ref_count", news.refCount);
        // Only existing rows whose nid matches are changed. No row is inserted, and a database
        // error is not caught here.
        db.update("search_news", values, "nid=?", new String[]{news.newsId});
	}
	
}
