package com.baidu.news.district;

import com.baidu.news.model.DistrictNews;
import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * Runs on its own thread, replacing the news of the district that was current when the load was
 * asked for with the database list.
 */
class CacheLoader implements Runnable
{
	final DistrictManagerImpl owner;
	private DistrictCallback listener = null;
	private String districtName;
	private final DistrictNews district;

	public CacheLoader(DistrictManagerImpl owner, String district,
			DistrictCallback listener)
	{
		this.owner = owner;
		this.listener = listener;
		this.districtName = district;
		this.district = owner.currentDistrict;
	}

	@Override
	public void run()
	{
		ArrayList<News> localCachedList = owner.newsDb.loadNewsList(districtName);
		district.news = localCachedList;
		district.totalCount = localCachedList.size();
		final int count = Math.min(20, localCachedList.size());

		final ArrayList<News> local = new ArrayList<News>(count);
		for (int i = 0; i < count; i++)
		{
			News news = localCachedList.get(i);
			if (i < 20 && news.hasTitle())
			{
				local.add(news);
			}
		}

		// Becomes min(20, size) even when untitled news were skipped; onLoadSuccess is called on
		// this thread.
		district.showCount = count;
		owner.districts.put(districtName, district);

		if (listener != null)
		{
			listener.onLoadSuccess(district.districtId, local,
					district.hasMore());
		}
	}// run
}
