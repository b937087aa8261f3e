/*
 * Holds one page of news: the list, whether more follows, the server timestamp and the raw JSON
 * text, with the status code stored as the RequestType type.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

public class NewsPageResponse extends RequestType {
    public ArrayList<News> newsList = new ArrayList<News>();
    public boolean hasMore = true;
    public String timestamp = "";
    public String rawJson = "";

    public NewsPageResponse(int type, boolean hasMore, String timestamp, ArrayList<News> newsList, String rawJson) {
        super(type);
        this.hasMore = hasMore;
        this.timestamp = timestamp;
        this.newsList = newsList;
        this.rawJson = rawJson;
    }
}
