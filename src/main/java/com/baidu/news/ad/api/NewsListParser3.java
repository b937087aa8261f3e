/*
 * Converts between the JSON text of a news-list reply and NewsListResponse3. parse reads errno
 * and, when a data object exists, its hasmore flag, ts timestamp and news items; serialize writes
 * the same shape back, taking errno from the response's type.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParser3 extends NavResultHandler {
	public RequestType parse(String data) throws JSONException {
		RequestType response = null;

		JSONObject obj = new JSONObject(data);
		int errno = obj.optInt("errno");

		// Without a data object the reply still yields a response, with timestamp "0", hasMore
		// false and an empty list, so parse returns null in neither branch.
		if (obj.has("data")) {
			JSONObject dataItem = obj.getJSONObject("data");
			boolean hasMore = dataItem.optBoolean("hasmore");
			String timestamp = dataItem.optString("ts");
			ArrayList<News> newsList = NewsJsonParser.parseNews(dataItem);
			response = new NewsListResponse3(errno, data, timestamp, hasMore,
					newsList);
		} else {
			response = new NewsListResponse3(errno, data, "0", false,
					new ArrayList<News>());
		}
		return response;
	}

	public String serialize(NewsListResponse3 obj) throws JSONException {
		JSONObject rsp = new JSONObject();
		rsp.put("errno", obj.type);

		JSONObject data = new JSONObject();
		rsp.put("data", data);

		data.put("ts", obj.timestamp);		
		data.put("hasmore", obj.hasMore);

		NewsJsonParser.writeNews(data, obj.newsList);

		return rsp.toString();
	}
}
