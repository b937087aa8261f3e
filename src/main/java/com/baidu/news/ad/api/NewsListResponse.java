/*
 * Carries the errno and a parsed news list; the constructor replaces the default empty list with
 * its argument, null included.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.News;

import java.util.ArrayList;

public class NewsListResponse extends RequestType {
    public ArrayList<News> news = new ArrayList<News>();

    public NewsListResponse(int errno, ArrayList<News> news) {
        super(errno);
        this.news = news;
    }
}
