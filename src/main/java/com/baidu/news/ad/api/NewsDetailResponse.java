/*
 * Response that carries one news item, or null when none was parsed, together with the status
 * handed to the parent.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.News;

public class NewsDetailResponse extends RequestType {
    public News news = null;

    public NewsDetailResponse(int type, News news) {
        super(type);
        this.news = news;
    }
}
