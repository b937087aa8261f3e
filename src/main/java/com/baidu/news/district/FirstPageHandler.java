/*
 * Parses a first-page list response and, on success, rebuilds the district's entry from it. The
 * response replaces both the manager's current district and its map entry, the full list replaces
 * the database copy, and the first page goes to the callback. Parse failures and non-zero types go
 * to onLoadError, with nothing changed.
 */
package com.baidu.news.district;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.DistrictNews;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListResponse;
import com.baidu.news.ad.api.NewsListResponseParser;

import java.util.ArrayList;

class FirstPageHandler extends StringResponseListener
{
	final DistrictManagerImpl owner;
	private final DistrictCallback listener;
	private final String districtName;
	private final int pageSize;
	private final boolean useFullList;
	private final boolean refresh;

	FirstPageHandler(DistrictManagerImpl owner, DistrictCallback listener,
			String districtName, int pageSize, boolean returnFully,
			boolean refresh)
	{
		this.owner = owner;
		this.listener = listener;
		this.districtName = districtName;
		this.pageSize = pageSize;
		this.useFullList = returnFully;
		this.refresh = refresh;
	}

	@Override
	public void onResponse(String responseString)
	{
		NewsListResponse resp = null;
		try
		{
			resp = (NewsListResponse) new NewsListResponseParser()
					.parse(responseString);
		}
		catch (Throwable ex)
		{
			this.listener.onLoadError(districtName, new ParseException2());
			reportThrowable(ex);
			return;
		}

		if (resp.type == 0)
		{
			// A fresh entry drops any earlier state for this district, including showCount and old
			// news; it becomes current even if another district was selected meanwhile.
			owner.currentDistrict = new DistrictNews();
			owner.currentDistrict.districtId = districtName;
			owner.currentDistrict.timeStamp = System.currentTimeMillis()
					+ "";
			owner.currentDistrict.lastUpdate = System
					.currentTimeMillis()
					+ "";
			owner.currentDistrict.newsIds.clear();

			final ArrayList<News> responseNews = resp.news;
			// Only the first pageSize news go to the detail cache, though the database and the
			// entry get all of them.
			final int minCount = Math.min(pageSize, resp.news.size());
			owner.saveDistrictNews(owner.currentDistrict,
					responseNews.subList(0, minCount));
			// delete Cached news list.
			owner.newsDb.deleteNewsList(districtName);
			// save news list
			owner.newsDb.saveNewsList(districtName, responseNews);

			final ArrayList<News> region = new ArrayList<News>();
			final int firstPageSize = Math.min(20,
					responseNews.size());

			// Every id is recorded, but only titled news among the first 20 make the page: with 25
			// news where index 3 lacks a title, region holds 19 and showCount is 19.
			for (int i = 0; i < responseNews.size(); i++)
			{
				News news = responseNews.get(i);
				if (i < firstPageSize && news.hasTitle())
				{
					region.add(news);
				}
				owner.currentDistrict.newsIds.add(news.newsId);
			}
			owner.currentDistrict.totalCount = responseNews.size();
			owner.currentDistrict.news.clear();
			owner.currentDistrict.news.addAll(responseNews);
			owner.currentDistrict.showCount = region.size();
			owner.districts.put(districtName, owner.currentDistrict);
			owner.saveState();
			if (this.listener != null)
			{
				this.listener.onLoadSuccessWithFlags(districtName,
						useFullList ? responseNews : region,
						owner.currentDistrict.hasMore(), refresh);
			}
		}
		else
		{
			this.listener.onLoadError(districtName, new ErrorCodeException(
					resp.type));
			reportCode(resp.type);

		}
	}
}
