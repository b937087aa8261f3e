/*
 * Passes a network error from a single-news lookup to the listener's onSearchError with the
 * requested news id, then to reportException; nothing is written to the manager's maps.
 */
package com.baidu.news.topic3;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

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
    public void onErrorResponse(final VolleyError error) {
        listener.onSearchError(query, error);
        reportException(error);
    }
}
