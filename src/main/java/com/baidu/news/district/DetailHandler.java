/*
 * Parses the response of a single-news detail request. A parse failure or a non-zero type becomes
 * a failure on the related-news callback. Otherwise the first parsed news is delivered, and the
 * whole list is stored in the detail cache under the district name given at creation.
 */
package com.baidu.news.district;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsResponseParser;
import com.baidu.news.ad.api.SimpleNewsListResponse;

class DetailHandler extends StringResponseListener
{
	final DistrictManagerImpl owner;
	private final RelatedCallback callback;
	private final String districtName;

	DetailHandler(DistrictManagerImpl owner, RelatedCallback callback, String districtName)
	{
		this.owner = owner;
		this.callback = callback;
		this.districtName = districtName;
	}

	@Override
	public void onResponse(String responseString)
	{
		SimpleNewsListResponse resp = null;
		try
		{
			resp = (SimpleNewsListResponse) new NewsResponseParser()
					.parse(responseString);
		}
		catch (Throwable ex)
		{
			callback.onFailure(new ParseException2());
			reportThrowable(ex);
			return;
		}

		// A non-zero type is the server's error code; it is wrapped so the callback can see the
		// code, and reported separately.
		if (resp.type != 0)
		{
			callback.onFailure(new ErrorCodeException(resp.type));
			reportCode(resp.type);
		}
		else if (callback != null && resp.newsList.size() > 0)
		{
			callback.onSuccess(resp.newsList.get(0));
			owner.newsStore.saveNews(districtName, resp.newsList);
		}
		else
		{
			callback.onFailure(new ParseException2());
		}
	}
}
