/*
 * Forwards a failed news-detail request's Volley error to the related-news callback's onFailure,
 * then reports it through the inherited reporting hook.
 */
package com.baidu.news.district;

import com.android.volley.VolleyError;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.request.RequestErrorListener;

class DetailErrorHandler extends RequestErrorListener
{
	final DistrictManagerImpl owner;
	private final RelatedCallback callback;

	DetailErrorHandler(DistrictManagerImpl owner, RelatedCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		callback.onFailure(error);
		reportException(error);
	}
}
