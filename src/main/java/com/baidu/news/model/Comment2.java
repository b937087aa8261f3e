/*
 * Comment parsed from JSON, with an optional nested reply built recursively from the first entry
 * of the reply array and an attached News; a missing reply or news is printed and skipped rather
 * than failing construction.
 */
package com.baidu.news.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第二版评论类
 */
public class Comment2 {
	/** 内容 */
	public String text;
	/** 跳转的用户名 */
	public String userName;
	/** 用户头像 */
	public String userPic;
	/** 评论id */
	public String cid;
	/** 评论时间 */
	public String timestamp;

	/** 回复数据然后的数据 */
	public Comment2 reply;
	/** 新闻数据对象 */
	public News news;

	/** 跳转事件的类型 **/
	public String action;

	public Comment2(JSONObject json) {
		try {
			action = json.optString("action");
			cid = json.optString("cid");
			text = json.optString("text");
			userName = json.optString("user_name");
			userPic = json.optString("user_pic");
			timestamp = json.optString("ts");

			try {
				// A missing or non-array "reply" is caught here, so the news object below is still
				// parsed.
				JSONArray replyArray = json.getJSONArray("reply");
				if (0 < replyArray.length()) {
					JSONObject replyJson = replyArray.getJSONObject(0);
					reply = new Comment2(replyJson);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A missing "news" key jumps to the outer catch and leaves news null, so hasNews
			// returns false.
			JSONObject newsJson = json.getJSONObject("news");
			news = new News(newsJson);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public Comment2(){}
	
	/**
	 * 判断是否是回复评论的action
	 */
	public boolean isReplyAction(){
		return "2".equals(action);
	}
	/**
	 * 判断是否有新闻
	 */
	public boolean hasNews(){
		return news != null ? news.hasTitle() : false; 
	}
}
