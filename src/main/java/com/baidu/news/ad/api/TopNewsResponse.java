/*
 * Result of a top news request: the error number handed to the parent, plus the news list, which
 * the constructor replaces with the one passed in.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.News;

import java.util.ArrayList;

public class TopNewsResponse extends RequestType {
    public ArrayList<News> newsList = new ArrayList<News>();

    public TopNewsResponse(int errNo, ArrayList<News> newsList) {
        super(errNo);
        this.newsList = newsList;
    }
}
