/*
 * Passes a network error for a request to the HateCallback together with the original query, then
 * hands the error to the base class's reporting.
 */
package com.baidu.news.search;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class HateRequestErrorListener extends RequestErrorListener {

	final SearchManager2 owner;

	private final HateCallback hateListener;

	private final String query;

	HateRequestErrorListener(SearchManager2 owner, final HateCallback hateListener, final String query) {
		this.owner = owner;
		this.hateListener = hateListener;
		this.query = query;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The callback is told first, and it must be non-null, since it is dereferenced without a
		// check.
		this.hateListener.onError(this.query, error);
		reportException(error);
	}

}
