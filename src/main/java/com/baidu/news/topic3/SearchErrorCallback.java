package com.baidu.news.topic3;

import com.a.a.y;
import com.baidu.news.request.RequestErrorListener;

/**
 * Passes a fetchNewsById network error to onSearchError unchanged, then reports it.
 */
class SearchErrorCallback extends RequestErrorListener {
	
	final TopicManagerImpl manager;
    private final SearchListener listener;
    private final String query;

    SearchErrorCallback(TopicManagerImpl manager, SearchListener listener, String query) {
    	this.manager = manager;
        this.listener = listener;
        this.query = query;
    }

    @Override
    public void a(final y error) {
        listener.onSearchError(query, error);
        reportException(error);
    }
}
