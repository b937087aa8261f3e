package com.baidu.news.event;

import com.baidu.news.model.News;

/**
 * Carries a news item whose collect state changed.
 */
public class NewsEvent {
    public News news;

    public NewsEvent(News news) {
        this.news = news;
    }
}
