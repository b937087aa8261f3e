/*
 * Turns a collect-list reply into a CollectListResult holding the errno, the paging flag, the
 * next-page ts and the news read by NewsJsonParser.parseCollectNews.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.CollectNews;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the collect list: {"errno":0,"data":{"ts":..,"hasmore":..,"news":[..]}}.
 */
public class CollectListParser extends NavResultHandler {

    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject root = new JSONObject(content);
        int errNo = root.optInt("errno");
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            // Without data the result has no more pages, ts "0" and an empty list.
            return new CollectListResult(errNo, false, "0", new ArrayList<CollectNews>());
        }
        return new CollectListResult(errNo, data.optBoolean("hasmore"), data.optString("ts"),
                NewsJsonParser.parseCollectNews(data));
    }
}
