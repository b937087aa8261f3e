/*
 * Turns a feed response into an ItemResult of Comment2 items. When "data" is present, it reads
 * "ts", "hasmore" and the list items through NewsJsonParser.parseListItems. Otherwise it returns
 * an ItemResult with ts "0" and an empty list, built with the constructor that takes no hasMore
 * value.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.model.Comment2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类将数据解析成comment对象
 * 
 */
public class FeedResponseParser extends NavResultHandler {

    @Override
    public RequestType parse(String oriString) throws JSONException {
        JSONObject jsonRoot = new JSONObject(oriString);
        int errNo = jsonRoot.optInt("errno");
        ItemResult itemResult = null;
        if (jsonRoot.has("data")) {
            JSONObject data = jsonRoot.getJSONObject("data");
            // optString gives "" for a missing "ts", and optBoolean gives false for a missing
            // "hasmore".
            String ts = data.optString("ts");
            boolean hasMore = data.optBoolean("hasmore");
            ArrayList<Comment2> items = NewsJsonParser.parseListItems(data);
            itemResult = new ItemResult(hasMore, errNo, ts, items, oriString);
        } else {
            // Without "data", the timestamp falls back to "0" and the item list is empty instead
            // of null.
            String ts = "0";
            itemResult = new ItemResult(errNo, ts, new ArrayList<Comment2>(), oriString);
        }
        return itemResult;
    }
}
