/*
 * Handles the hot-word news response sent by requestNewsList. The body is parsed as a
 * FeedResponse, and a parse failure or a non-zero type goes to the callback's onError. On success
 * the manager's shared newsList is replaced with the returned items before the callback receives
 * them.
 */
package com.baidu.news.search;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;

class NewsListCallback2 extends StringResponseListener {
    final SearchManager2 manager;
    private final NewsListCallback listener;
    
    NewsListCallback2(final SearchManager2 searchManager2, final NewsListCallback callback) {
        manager = searchManager2;
        listener = callback;
    }

    @Override
    public void onResponse(final String result) {
        FeedResponse resp = null;
        try {
            resp = (FeedResponse) new FeedParser().parse(result);
        } catch (Throwable exception) {
            // The caller sees only a ParseException2; the underlying throwable goes to
            // reportThrowable.
            listener.onError(new ParseException2());
            reportThrowable(exception);
            return;
        }

        if (resp.type != 0) {
            // Something is wrong.
            listener.onError(new ErrorCodeException());
            reportCode(resp.type);
        } else {
            // Got news.
            manager.newsList.clear();
            manager.newsList.addAll(resp.newsList);
            if (listener != null) {
                listener.onNews(resp.newsList);
            }
        }
    }
}
