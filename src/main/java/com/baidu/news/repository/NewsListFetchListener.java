/*
 * Parses the text response of a recommendation request into a TopNewsResponse and hands on only
 * its first news item. A parse failure, a nonzero type or an empty or null list each reach the
 * callback as an error. On success, that first item is also saved in the database under the
 * caller's source id.
 */
package com.baidu.news.repository;

import com.baidu.news.ad.api.NewsListParser2;
import com.baidu.news.ad.api.TopNewsResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.related.NewsDetailLoadCallback;
import com.baidu.news.request.StringResponseListener;

class NewsListFetchListener extends StringResponseListener {
    private final NewsDetailLoadCallback callback;
    private final String key;
    private final String sourceId;
    final NewsRepositoryImpl repository;


    NewsListFetchListener(NewsRepositoryImpl repository, NewsDetailLoadCallback callback, String key, String sourceId) {
    	this.repository = repository;
        this.callback = callback;
        this.key = key;
        this.sourceId = sourceId;

    }

    @Override
    public void onResponse(String rawData) {
        TopNewsResponse response;
        try {
            response = (TopNewsResponse) new NewsListParser2().parse(rawData);
        } catch (Throwable e) {
            callback.onError(key, new ParseException2());
            reportThrowable(e);
            return;
        }
        // Unlike NewsFetchListener, this listener calls the callback without a null check on every
        // path.
        if (response.type != 0) {
            callback.onError(key, new ErrorCodeException(response.type));
            reportCode(response.type);
        } else {
            // A zero type with no news still counts as a failure; the ErrorCodeException carries
            // no code, and reportCode receives the zero type.
            if (response.newsList == null || response.newsList.size() <= 0) {
                callback.onError(key, new ErrorCodeException());
                reportCode(response.type);
            } else {
                // The server may return several items, but only index 0 is stored and returned;
                // for example, with three items, the other two are dropped.
                repository.localStore.saveNewsById(sourceId, response.newsList.get(0));
                callback.onSuccess(key, response.newsList.get(0));
            }

        }
    }
}
