/*
 * Associates a news id with a token and timestamp, converting to and from JSON under the keys nid,
 * token and timestamp; equality looks only at the news id.
 */
package com.baidu.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsToken implements JsonSerializable {

	public String newsId = "";
	public String timestamp = "0";
	public String token = "";

	public NewsToken(String newsId, String token, String timestamp) {
		this.newsId = newsId;
		this.token = token;
		this.timestamp = timestamp;
	}

	public NewsToken(JSONObject jsonObj) {
		parseJson(jsonObj);
	}

	/**
	 * parse json to Class
	 * 
	 * @param jsonObj
	 */
	public void parseJson(JSONObject jsonObj) {
		// optString yields an empty string for a missing key, so timestamp loses its "0" default
		// when absent.
		newsId = jsonObj.optString("nid");
		token = jsonObj.optString("token");
		timestamp = jsonObj.optString("timestamp");
	}

	/**
	 * build json object from class
	 * 
	 * @return json object
	 */
	@Override
	public JSONObject toJson() {
		JSONObject data = new JSONObject();

		try {
			data.put("nid", newsId);
			data.put("token", token);
			data.put("timestamp", timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	public boolean equals(Object o) {
		if (null == o)
			return false;
		if (o instanceof NewsToken) {
			NewsToken other = (NewsToken) o;
			// Tokens with the same nid but a different token or timestamp compare equal.
			return newsId.equals(other.newsId);
		} else {
			return false;
		}
	}
}
