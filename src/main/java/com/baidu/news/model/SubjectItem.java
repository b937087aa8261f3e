/*
 * Subject entry mapped to and from the JSON keys name, cover_url, query_string and type.
 */
package com.baidu.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectItem {
	public String name;
	public int rank;
	public String coverUrl;
	public String queryString;
	public String type;

	public SubjectItem(String name, int rank, String coverUrl,
			String queryString, String type) {
		this.name = name;
		this.rank = rank;
		this.coverUrl = coverUrl;
		this.queryString = queryString;
		this.type = type;
	}

	/**
	 * rank is neither read here nor written by toJson, so JSON-built items keep rank 0 and a round
	 * trip drops it.
	 */
	public SubjectItem(JSONObject jsonObj) {
		name = jsonObj.optString("name");
		coverUrl = jsonObj.optString("cover_url");
		queryString = jsonObj.optString("query_string");
		type= jsonObj.optString("type");
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("cover_url", coverUrl);
			json.put("query_string", queryString);
			json.put("type", type);
		} catch (JSONException e) {
			// A JSONException is printed and the partly filled object is still returned.
			e.printStackTrace();
		}

		return json;
	}
}
