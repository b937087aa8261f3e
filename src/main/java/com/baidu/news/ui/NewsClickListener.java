package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.News;

/**
 * Listener of news item
 */
class NewsClickListener implements View.OnClickListener {
    News news;
    final SubjectAdapter owner;

    /**
     * Constructor method
     *
     * @param news
     *            News data
     */
    NewsClickListener(SubjectAdapter adapter, News news) {
        this.owner = adapter;

        this.news = news;
    }

    @Override
    public void onClick(View v) {
        // Opens whatever news the field holds when clicked. The field is not final, so it can be
        // replaced after construction.
        owner.openNews(news);
    }
}
