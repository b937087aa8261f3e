/*
 * Handles the response to a single-news lookup made by fetchNewsById. A parsed response of type 0
 * with at least one item stores the first item in the manager's newsById map and passes it to
 * onNewsFound. An empty or null list is reported as a ParseException2, and a nonzero type as an
 * ErrorCodeException built without that type, which is then passed to reportCode.
 */
package com.baidu.news.topic3;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser2;
import com.baidu.news.ad.api.TopNewsResponse;

class SearchCallback extends StringResponseListener {
    
    final TopicManagerImpl manager;
    private final SearchListener listener;
    private final String query;

    SearchCallback(TopicManagerImpl manager, SearchListener listener, String query) {
        this.manager = manager;
        this.listener = listener;
        this.query = query;
    }

    @Override
    public void onResponse(final String jsonString) {
        TopNewsResponse response = null;
        NewsListParser2 dataParser = new NewsListParser2();
        try {
            response = (TopNewsResponse) dataParser.parse(jsonString);
        } catch (Throwable e) {
            listener.onSearchError(query, new ParseException2());
            reportThrowable(e);
            return;
        }

        if (response.type != 0) {
            listener.onSearchError(query, new ErrorCodeException());
            reportCode(response.type);
        } else if (response.newsList == null || response.newsList.isEmpty()) {
            if (listener != null) {
                listener.onSearchError(query, new ParseException2());
            }
        } else {
            // Only the first item is used; query is the requested news id, passed back unchanged
            // to the listener.
            News news = response.newsList.get(0);
            manager.newsById.put(news.newsId, news);
            if (listener != null) {
                listener.onNewsFound(query, news);
            }
        }
    }
}
