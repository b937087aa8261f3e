/*
 * Pairs a News with its raw body JSON text, storing the parser's status code as the RequestType
 * type.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.RequestType;

public class NewsBodyResponse extends RequestType {
    public News news = null;
    public String content = "";

    public NewsBodyResponse(int type, News news, String content) {
        super(type);
        this.news = news;
        this.content = content;
    }

}
