/*
 * Routes a failed first-page network request to the district callback's onLoadError, with the
 * district name captured at creation, then reports the Volley error through the inherited hook.
 */
package com.baidu.news.district;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class FirstPageErrorHandler extends RequestErrorListener
{
	final DistrictManagerImpl owner;
	private final DistrictCallback listener;
	private final String districtName;

	FirstPageErrorHandler(DistrictManagerImpl owner,
			DistrictCallback listener, String districtName)
	{
		this.owner = owner;
		this.listener = listener;
		this.districtName = districtName;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		this.listener.onLoadError(districtName, error);
		reportException(error);
	}
}
