/*
 * Forwards news list results and errors from the search layer to the SearchNewsController's
 * handler, so they are handled on that handler's thread. What 5 carries the list and what 6
 * carries the Throwable.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.search.NewsListCallback;

import java.util.ArrayList;

class NewsListForwarder implements NewsListCallback {
    final SearchNewsController owner;

    NewsListForwarder(SearchNewsController task) {
        owner = task;
    }

    @Override
    public void onNews(ArrayList<News> newslist) {
        owner.handler.sendMessage(owner.handler.obtainMessage(
                5, newslist));
    }

    @Override
    public void onError(Throwable throwable) {
        owner.handler.sendMessage(owner.handler.obtainMessage(
                6, throwable));
        
    }

}
