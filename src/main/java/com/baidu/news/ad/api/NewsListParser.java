/*
 * Converts between the JSON text of a news page and a NewsPageResponse. parseNewsList reads errno
 * and then ts, hasmore and the news list from data; toJson writes those same fields back in the
 * same nested shape.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.RequestType;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParser {
    private static final String TAG = NewsListParser.class.getSimpleName();

    public RequestType parseNewsList(String content) throws JSONException {
        AppLog.logDetail(TAG, content);
        JSONObject root = new JSONObject(content);
        int type = root.optInt("errno");
        // getJSONObject throws JSONException when data is missing, while the opt reads fall back
        // to 0, an empty string or false.
        JSONObject data = root.getJSONObject("data");
        String timestamp = data.optString("ts");
        boolean hasMore = data.optBoolean("hasmore");
        ArrayList<News> newsList = NewsJsonParser.parseNews(data);
        // The unparsed input text is kept as rawJson.
        return new NewsPageResponse(type, hasMore, timestamp, newsList, content);
    }

    public String toJson(NewsPageResponse response) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("errno", response.type);
        JSONObject data = new JSONObject();
        root.put("data", data);
        data.put("ts", response.timestamp);
        data.put("hasmore", response.hasMore);
        NewsJsonParser.writeNews(data, response.newsList);
        return root.toString();
    }
}
