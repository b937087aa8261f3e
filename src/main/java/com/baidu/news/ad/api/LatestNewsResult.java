package com.baidu.news.ad.api;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * A page of chosen news: the pinned top news, the banners, the news list and its paging state;
 * the errno is in type.
 */
public class LatestNewsResult extends RequestType {
    public ArrayList<BannerItem> channels = new ArrayList<BannerItem>();
    public ArrayList<News> topNews = new ArrayList<News>();
    public ArrayList<News> news = new ArrayList<News>();
    public String ts = "";
    public boolean hasMore = false;
    public boolean shortRefresh = false;
    public int total = 0;

    public LatestNewsResult(int errNo) {
        super(errNo);
    }
}
