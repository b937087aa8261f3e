/*
 * Passes a network error for a request, with its query, to the MediaCallback and then to the base
 * class's reporting.
 */
package com.baidu.news.search;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class MediaRequestErrorListener extends RequestErrorListener {

	final SearchManager2 owner;

	private final MediaCallback mediaListener;

	private final String query;

	MediaRequestErrorListener(SearchManager2 owner, final MediaCallback sugListener, final String query) {
		this.owner = owner;
		this.mediaListener = sugListener;
		this.query = query;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.mediaListener.onError(this.query, error);
		reportException(error);
	}

}
