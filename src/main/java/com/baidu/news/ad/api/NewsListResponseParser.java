/*
 * Parses a body whose data object holds news into a NewsListResponse, handing item parsing to
 * NewsJsonParser.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.model.News;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListResponseParser extends
        NavResultHandler {
    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        int errno;
        ArrayList<News> news;

        errno = json.optInt("errno");
        // A missing data key yields an empty list, while a data value that is not an object makes
        // getJSONObject throw.
        if (json.has("data")) {
            JSONObject dataObj = json.getJSONObject("data");
            news = NewsJsonParser.parseNews(dataObj);
            return new NewsListResponse(errno, news);
        } else {
            return new NewsListResponse(errno, new ArrayList<News>());
        }
    }
}
