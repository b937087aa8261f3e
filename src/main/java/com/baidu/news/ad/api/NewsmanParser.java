/*
 * Reads the "newsman" array from a reply's "data" into MediaInfo objects and wraps them in an
 * ItemListHolder.
 */
package com.baidu.news.ad.api;

import com.baidu.news.search.MediaInfo;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsmanParser extends NavResultHandler {
	/**
	 * A null object or one lacking "newsman" gives an empty list; unlike MediaListParser, each
	 * MediaInfo is built with the one-argument constructor.
	 */
	public static ArrayList<MediaInfo> parseNewsmen(JSONObject dataObj)
			throws JSONException {
		ArrayList<MediaInfo> res = new ArrayList<MediaInfo>();

		if (dataObj == null || !dataObj.has("newsman")) {
			return res;
		}

		JSONArray array = dataObj.getJSONArray("newsman");

		int count = array.length();
		for (int i = 0; i < count; i++) {
			JSONObject newsObj = array.getJSONObject(i);
			MediaInfo mediaInfo = new MediaInfo(newsObj);
			res.add(mediaInfo);
		}

		return res;
	}

	@Override
	public RequestType parse(String strJson) throws JSONException {
		JSONObject jsonObj = new JSONObject(strJson);

		int errCode = jsonObj.optInt("errno");

		ItemListHolder response = null;

		if (jsonObj.has("data")) {

			ArrayList<MediaInfo> newsman= parseNewsmen(jsonObj
					.getJSONObject("data"));
			response = new ItemListHolder(newsman);

		}

		// Null when the reply has no "data", so callers must check for it.
		return response;
	}

}
