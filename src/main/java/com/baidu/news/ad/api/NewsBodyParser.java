/*
 * Turns a body-info JSON reply into a NewsBodyResponse bound to the News given at construction.
 * parse reads errno, which is 0 when absent, and lets the News read its tags from the data object.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsBodyParser extends NavResultHandler {
    public News news = null;

    public NewsBodyParser(News news) {
        this.news = news;
    }

    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject root = new JSONObject(content);
        int errno = root.optInt("errno");

        NewsBodyResponse response = null;
        if (root.has("data")) {
            JSONObject data = root.getJSONObject("data");
            // The shared News is changed in place, and that same object is returned inside the
            // response.
            news.parseTags(data);
            response = new NewsBodyResponse(errno, news, data.toString());
        } else {
            response = new NewsBodyResponse(errno, news, "");
        }
        return response;
    }

}
