/*
 * Holds one parsed news feed page: errno, the news list, banner items, a paging cursor, a hasMore
 * flag and the raw response text kept in source.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;

import java.util.ArrayList;

public class NewsFeedResponse extends RequestType {
    public NewsFeedResponse(int errno, boolean hasmore, String cursor,
            ArrayList<News> news,
            ArrayList<BannerItem> items, String source) {
        super(errno);
        this.hasMore = hasmore;
        this.cursor = cursor;
        this.news = news;
        this.items = items;
        this.source = source;
    }

    public ArrayList<News> news = new ArrayList<News>();

    public ArrayList<BannerItem> items = new ArrayList<BannerItem>();
    public boolean hasMore = true;
    /**
     * cursor holds the st value read by the parser.
     */
    public String cursor = "";
    public String source = "";
}
