/*
 * Parses a response string with MediaListParser and passes its items, with the query, to a
 * MediaCallback. A throw or a result of another type during parsing reaches the callback as
 * ParseException2, and a non-zero type as ErrorCodeException. Only success clears the owner's
 * currentRequest.
 */
package com.baidu.news.search;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.ItemListResponse;
import com.baidu.news.ad.api.MediaListParser;

class SuggestionResponseListener extends StringResponseListener {

	final SearchManager2 owner;

	private final MediaCallback callback;

	private final String query;

	SuggestionResponseListener(SearchManager2 owner, final MediaCallback callback, final String query) {
		this.owner = owner;
		this.callback = callback;
		this.query = query;
	}

	@Override
	public void onResponse(final String response) {
		ItemListResponse suggestionResponse = null;
		try {
			suggestionResponse = (ItemListResponse) (new MediaListParser().parse(response));
		} catch (Throwable tpe) {
			this.callback.onError(this.query, new ParseException2());
			reportThrowable(tpe);
			return;
		}

		// Zero is success; any other type is passed on unchanged as the error code.
		if (suggestionResponse.type != 0) {
			this.callback.onError(this.query, new ErrorCodeException(suggestionResponse.type));
			reportCode(suggestionResponse.type);
		} else {
			if(callback != null){
				callback.onMedia(this.query, suggestionResponse.items);
			}
			// Left untouched on both error paths.
			owner.currentRequest = null;
		}
	}
}
