/*
 * Handles a failed area configuration request by passing the Volley error to the base listener's
 * reportException; no CityCallback is told of the failure.
 */
package com.baidu.news.city;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class CityErrorHandler extends RequestErrorListener
{
	final CityServiceImpl outer;

	CityErrorHandler(CityServiceImpl cityservice)
	{
		super();
		outer = cityservice;
	}

	@Override
	public void onErrorResponse(VolleyError networkerror)
	{
		reportException(networkerror);
	}
}
