/*
 * Parses a response string as a suggestion response and delivers its suggestions, with the query,
 * to a SuggestionCallback. A parse failure reaches the callback as ParseException2 and a non-zero
 * type as ErrorCodeException. Only success clears the owner's currentRequest.
 */
package com.baidu.news.search;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.SuggestionParser;
import com.baidu.news.ad.api.SuggestionResponse;

class HateResponseListener extends StringResponseListener {

	final SearchManager2 owner;

	private final SuggestionCallback callback;

	private final String query;

	HateResponseListener(SearchManager2 owner, final SuggestionCallback callback, final String query) {
		this.owner = owner;
		this.callback = callback;
		this.query = query;
	}

	@Override
	public void onResponse(final String response) {
		SuggestionResponse suggestionResponse = null;
		try {
			// The cast sits inside the try, so a parser result of another type is handled as a
			// parse failure too.
			suggestionResponse = (SuggestionResponse) (new SuggestionParser().parse(response));
		} catch (Throwable tpe) {
			this.callback.onError(this.query, new ParseException2());
			reportThrowable(tpe);
			return;
		}

		// Zero is the success case. Any other type becomes the error code, so a type of 5 is
		// passed on as ErrorCodeException(5).
		if (suggestionResponse.type != 0) {
			this.callback.onError(this.query, new ErrorCodeException(suggestionResponse.type));
			reportCode(suggestionResponse.type);
		} else {
			if(callback != null){
				callback.onSuggestions(this.query, suggestionResponse.suggestions);
			}
			// Cleared only on success; both error paths leave the owner's current request in
			// place.
			owner.currentRequest = null;
		}
	}
}
