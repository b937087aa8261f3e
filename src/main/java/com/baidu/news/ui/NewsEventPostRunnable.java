/*
 * Each time it runs, posts a TitleEvent to the default EventBus whose text is the held news item's
 * id; the id is read at run time, not at construction.
 */
package com.baidu.news.ui;

import com.baidu.news.event.TitleEvent;
import com.baidu.news.model.News;

import de.greenrobot.event.EventBus;

class NewsEventPostRunnable implements Runnable {
    final NewsDetailFragment2 owner;
    private final News news;
    NewsEventPostRunnable(NewsDetailFragment2 owner_, News news_) {
        owner = owner_;
        news = news_;
    }

    @Override
    public void run() {
        final TitleEvent event = new TitleEvent();
        event.text = news.newsId;
        EventBus.getDefault().post(event);
    }
}
