/*
 * Parses a response string into hate models with ChannelParser2 and delivers them, with the query,
 * to a HateCallback. A parse failure becomes ParseException2 and a non-zero type becomes
 * ErrorCodeException; the owner's currentRequest is cleared only on success.
 */
package com.baidu.news.search;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.ChannelParser2;
import com.baidu.news.ad.api.HateModelResult;

class MediaResponseListener extends StringResponseListener {

	final SearchManager2 owner;

	private final HateCallback callback;

	private final String query;

	MediaResponseListener(SearchManager2 owner, final HateCallback callback, final String query) {
		this.owner = owner;
		this.callback = callback;
		this.query = query;
	}

	@Override
	public void onResponse(final String response) {
		HateModelResult hateModelResult = null;
		try {
			// Any throwable from parsing takes this path. The original is reported, while the
			// callback gets a fresh ParseException2.
			hateModelResult = (new ChannelParser2()).parseHateModels(response);
		} catch (Throwable tpe) {
			this.callback.onError(this.query, new ParseException2());
			reportThrowable(tpe);
			return;
		}

		if (hateModelResult.type != 0) {
			this.callback.onError(this.query, new ErrorCodeException(hateModelResult.type));
			reportCode(hateModelResult.type);
		} else {
			if(callback != null){
				callback.onHates(this.query, hateModelResult.hateModels);
			}
			// Left untouched on both error paths.
			owner.currentRequest = null;
		}
	}
}
