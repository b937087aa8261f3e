/*
 * Routes a failed next-page network request to the district callback's onRefreshError, with the
 * district name captured at creation, then reports the Volley error through the inherited hook.
 */
package com.baidu.news.district;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class NextPageErrorHandler extends RequestErrorListener
{
	final DistrictManagerImpl owner;
	private final DistrictCallback listener;
	private final String districtName;

	NextPageErrorHandler(DistrictManagerImpl owner, DistrictCallback listener, String districtName)
	{
		this.owner = owner;
		this.listener = listener;
		this.districtName = districtName;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		this.listener.onRefreshError(districtName, error);
		reportException(error);
	}
}
