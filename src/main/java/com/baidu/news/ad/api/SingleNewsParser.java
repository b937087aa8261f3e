/*
 * Parses a JSON reply that should hold one news item and returns it in a SingleNewsResponse,
 * keeping errno as the response type.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleNewsParser extends NavResultHandler {

    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject root = new JSONObject(content);
        int type = root.optInt("errno");

        SingleNewsResponse response = null;
        if (root.has("data")) {
            JSONObject data = root.getJSONObject("data");
            ArrayList<News> newsList = NewsJsonParser.parseNews(data);
            // If data is present but yields no news, the type becomes -1 and news is null. A reply
            // with no data at all keeps its errno instead, which lets callers tell the two cases
            // apart.
            if (newsList == null || newsList.size() <= 0) {
                response = new SingleNewsResponse(-1, null);
            } else {
                response = new SingleNewsResponse(type, newsList.get(0));
            }

        } else {
            response = new SingleNewsResponse(type, null);
        }

        return response;
    }
}
