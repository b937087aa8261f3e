/*
 * Fills a LatestNewsResult from a chosen-news reply. The paging fields are taken directly, and the
 * data object is handed to NewsJsonParser for the top news, banners and news list.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a chosen news page: {"errno":0,"data":{"ts":..,"hasmore":..,"shortrefresh":..,
 * "total":..,"top":[..],"toppic":[..],"news":[..]}}. Without data the lists stay empty.
 */
public class LatestNewsParser extends NavResultHandler {

    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject root = new JSONObject(content);
        // The errno goes to type first, so it survives a missing data object; then ts stays "",
        // the flags stay false and total stays 0.
        LatestNewsResult result = new LatestNewsResult(root.optInt("errno"));
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            result.ts = data.optString("ts");
            result.hasMore = data.optBoolean("hasmore");
            result.shortRefresh = data.optBoolean("shortrefresh");
            result.total = data.optInt("total");
            result.topNews = NewsJsonParser.parseTopNews(data);
            result.channels = NewsJsonParser.parseToppics(data);
            result.news = NewsJsonParser.parseNews(data);
        }
        return result;
    }
}
