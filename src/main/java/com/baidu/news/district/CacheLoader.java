package com.baidu.news.district;

import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * Runs on its own thread, replacing the owner's current district news with the database list.
 */
class CacheLoader implements Runnable
{
	final DistrictManagerImpl owner;
	private DistrictCallback listener = null;
	private String districtName;

	public CacheLoader(DistrictManagerImpl owner, String district,
			DistrictCallback listener)
	{
		this.owner = owner;
		this.listener = listener;
		this.districtName = district;
	}

	@Override
	public void run()
	{
		ArrayList<News> localCachedList = owner.newsDb.loadNewsList(districtName);
		owner.currentDistrict.news = localCachedList;
		owner.currentDistrict.totalCount = localCachedList.size();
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
		owner.currentDistrict.showCount = count;
		owner.districts.put(districtName, owner.currentDistrict);

		if (listener != null)
		{
			listener.onLoadSuccess(owner.currentDistrict.districtId, local,
					owner.currentDistrict.hasMore());
		}
	}// run
}
