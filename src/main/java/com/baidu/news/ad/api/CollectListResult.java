package com.baidu.news.ad.api;

import com.baidu.news.model.CollectNews;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * One page of the user's collected news. time is the "ts" cursor of the next page; the errno is
 * in type.
 */
public class CollectListResult extends RequestType {
    public ArrayList<CollectNews> collectNews = new ArrayList<CollectNews>();
    public boolean hasMore = false;
    public String time = "";

    public CollectListResult(int errNo, boolean hasMore, String time, ArrayList<CollectNews> collectNews) {
        super(errNo);
        this.hasMore = hasMore;
        this.time = time;
        this.collectNews = collectNews;
    }
}
