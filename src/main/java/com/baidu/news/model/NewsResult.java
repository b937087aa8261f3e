package com.baidu.news.model;

import java.util.ArrayList;

/**
 * A page of search results for a keyword, with its sentiment and push subscription.
 */
public class NewsResult {
    public String keyword;
    public boolean hasMore;
    public ArrayList<News> newsList;
    public Sentiment sentiment;
    public PushBeans pushBeans;

    public NewsResult(String keyword, boolean hasMore, ArrayList<News> newsList, Sentiment sentiment,
            PushBeans pushBeans) {
        this.keyword = keyword;
        this.hasMore = hasMore;
        this.newsList = newsList;
        this.sentiment = sentiment;
        this.pushBeans = pushBeans;
    }
}
