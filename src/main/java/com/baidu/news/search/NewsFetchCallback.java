/*
 * Handles the body of a single-news request. It parses the body with SingleNewsParser, reports a
 * parse failure or a non-zero response type to the item callback as an error, and on success
 * caches the returned item for the channel before delivering it. Each outcome passes the
 * originally requested News back, so the caller can match the result to its request.
 */
package com.baidu.news.search;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.SingleNewsParser;
import com.baidu.news.ad.api.SingleNewsResponse;

import java.util.ArrayList;

class NewsFetchCallback extends StringResponseListener {

    final SearchManager2 owner;
    private final NewsItemCallback listener;
    private final News news;
    private final String channelId;

    NewsFetchCallback(SearchManager2 owner, NewsItemCallback listener, News news,
            String channelId) {
        this.owner = owner;
        this.listener = listener;
        this.news = news;
        this.channelId = channelId;
    }

    @Override
    public void onResponse(String json) {
        SingleNewsResponse response = null;
        try {
            response = (SingleNewsResponse)new SingleNewsParser().parse(json);
        } catch (Throwable t) {
            listener.onNewsError(news, new ParseException2());
            reportThrowable(t);
            return;
        }
        if (response.type != 0) {
            listener.onNewsError(news, new ErrorCodeException(response.type));
            reportCode(response.type);
        } else {
            // On success the item gets type 7 and is wrapped in a one-element list. The list is
            // saved to the owner's cache before the listener is notified, so the listener already
            // sees it cached.
            ArrayList<News> newsList = new ArrayList<News>();
            response.news.type = 7;
            newsList.add(response.news);
            owner.newsCache.saveNews(channelId, newsList);
            listener.onNewsLoaded(news, newsList);
        }
    }
}
