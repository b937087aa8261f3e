/*
 * Parses a response string with NewsmanParser into an item list and hands its items, with the
 * query, to a MediaListCallback. A parse failure reaches the callback as ParseException2 and a
 * non-zero type as ErrorCodeException. Only success clears the owner's currentRequest.
 */
package com.baidu.news.search;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.ItemListHolder;
import com.baidu.news.ad.api.NewsmanParser;

class SearchResponseListener extends StringResponseListener {

	final SearchManager2 owner;

	private final String query;
	
	private final MediaListCallback callback;

	SearchResponseListener(SearchManager2 owner, final MediaListCallback callback, final String query) {
		this.owner = owner;
		this.callback = callback;
		this.query = query;
	}

	@Override
	public void onResponse(final String response) {

		ItemListHolder holder = null;
		try {
			// The cast is inside the try, so a parser result of another type is also reported as a
			// parse failure.
			holder = (ItemListHolder) (new NewsmanParser().parse(response));
		} catch (Throwable tpe) {
			this.callback.onError(this.query, new ParseException2());
			reportThrowable(tpe);
			return;
		}

		if (holder.type != 0) {
			this.callback.onError(this.query, new ErrorCodeException(holder.type));
			reportCode(holder.type);
		} else {
			if(callback != null){
				callback.onMediaList(this.query, holder.items);
			}
			// Left untouched on both error paths.
			owner.currentRequest = null;
		}
	}
}
