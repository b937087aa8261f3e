/*
 * Parses the text of a detail response into a NewsDetailResponse that holds at most one news item.
 * It keeps errno when data is absent or yields news, and it takes the first entry of the news
 * array inside data.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.model.News;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailParser extends NavResultHandler {

    @Override
    public RequestType parse(String jsonStr) throws JSONException {
        JSONObject object = new JSONObject(jsonStr);

        int errNo = object.optInt("errno");

        NewsDetailResponse response;

        if (object.has("data")) {
            // optJSONObject gives null when data is not an object; parseNews then returns an empty
            // list, which leads to the -1 branch.
            JSONObject jData = object.optJSONObject("data");
            ArrayList<News> list = NewsJsonParser.parseNews(jData);
            if (list.size() > 0) {
                response = new NewsDetailResponse(errNo, list.get(0));
            } else {
                // When data exists but holds no news, the status is forced to -1, whatever errno
                // said, and no news is attached.
                response = new NewsDetailResponse(-1, null);
            }
        } else {
            response = new NewsDetailResponse(errNo, null);
        }
        return response;
    }
}
