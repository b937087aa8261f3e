/*
 * Parses the response for the ids fetched by loadNextPage and merges the returned news into the
 * district's entry. It then hands out the next window of up to 20 entries starting at showCount,
 * and advances showCount by the window's size. Parse failures and non-zero types go to
 * onRefreshError instead.
 */
package com.baidu.news.district;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsResponseParser;
import com.baidu.news.ad.api.SimpleNewsListResponse;

import java.util.ArrayList;

/**
 * Works on the district that was requested, whichever district is current when the response arrives.
 */
class NextPageHandler extends StringResponseListener
{
	final DistrictManagerImpl owner;
	private final DistrictCallback listener;
	private final String districtName;

	NextPageHandler(DistrictManagerImpl owner, DistrictCallback listener, String districtName)
	{
		this.owner = owner;
		this.listener = listener;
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
			this.listener.onRefreshError(districtName, new ParseException2());
			reportThrowable(ex);
			return;
		}

		if (resp.type == 0)
		{
			final ArrayList<News> toBeAdded = resp.newsList;
			owner.saveDistrictNews(owner.districts.get(districtName), toBeAdded);

			for (int i = 0; i < toBeAdded.size(); i++)
			{
				News oldNews = toBeAdded.get(i);
				// indexOf relies on News equality to find the matching entry; a returned news with
				// no match is saved to the detail cache but not added to the list.
				int index = owner.districts.get(districtName).news.indexOf(oldNews);
				if (index >= 0)
				{
					owner.districts.get(districtName).news.set(index, oldNews);
				}
			}

			// With 50 entries and showCount 20, the window is indices 20 to 39 and showCount
			// becomes 40; entries are included whether or not each one now has a title.
			final int minCount = Math.min(
					owner.districts.get(districtName).showCount + 20,
					owner.districts.get(districtName).news.size());
			final ArrayList<News> region = new ArrayList<News>();

			for (int i = owner.districts.get(districtName).showCount; i < minCount; i++)
			{
				region.add(owner.districts.get(districtName).news.get(i));
			}
			owner.districts.get(districtName).showCount += region.size();
			owner.districts.replace(districtName, owner.districts.get(districtName));

			if (this.listener != null)
			{
				this.listener.onRefreshSuccess(districtName, region,
						owner.districts.get(districtName).hasMore());
			}
		}
		else
		{
			this.listener.onRefreshError(districtName,
					new ErrorCodeException(resp.type));
			reportCode(resp.type);
		}
	}
}
