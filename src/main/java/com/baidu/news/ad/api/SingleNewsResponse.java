/*
 * Carries one parsed News, which may be null, with the parser's status code as its RequestType
 * type.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.RequestType;

public class SingleNewsResponse extends RequestType {
    public News news = null;

    public SingleNewsResponse(int type, News news) {
        super(type);
        this.news = news;
    }

}
