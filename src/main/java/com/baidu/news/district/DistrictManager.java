package com.baidu.news.district;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.DistrictNews;
import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;

import java.util.ArrayList;

/**
 * Keeps a news list per district and how many of its news are already shown, paging through them
 * in steps of 20 from cache or network.
 */
public interface DistrictManager extends ManagedService
{
	/**
	 * Returns the current district. Current district is set by last loading operation or
	 * restored from preference.
	 */
	public DistrictNews getCurrentDistrict();

	/**
	 * Loads the details of a news, from local cache if available, otherwise from network.
	 * 
	 * @return false if news or its id is empty
	 */
	public boolean loadNewsDetail(RelatedCallback callback, News storedNews, String districtName);

	/**
	 * Also makes the district current, creating an empty entry if unknown; true only when it holds
	 * cached news ids.
	 */
	public boolean hasCachedList(String districtName);

	/**
	 * Loads the cached news list for a district on a background thread and reports the first
	 * page to callback.
	 */
	public void loadFromCacheAsync(String district,
			DistrictCallback callback);

	/**
	 * Fetches the first page of news for a district from network.
	 * 
	 * @return if an async request is started
	 */
	public boolean fetchFirstPage(String district, DistrictCallback callback,
			boolean fromManual);

	/**
	 * pageSize caps how many returned news get their details cached; returnFully reports the whole
	 * list instead of the titled news among the first 20.
	 */
	public boolean fetchFirstPageWithOptions(String district,
			DistrictCallback callback, int pageSize, boolean returnFully,
			boolean fromManual);

	/**
	 * Loads at most the first 20 cached news with title.
	 * 
	 * @return has more news after first page
	 */
	public boolean loadFirstPageFromCache(String district, ArrayList<News> cached);

	/**
	 * Loads next page of news for given district. News without title are requested from
	 * network, otherwise the cached news are reported to callback.
	 * 
	 * @return if news are requested or reported
	 */
	public boolean loadNextPage(String district, DistrictCallback callback);

	/**
	 * Loads available local cached news with title.
	 * 
	 * @return has more news
	 */
	public boolean loadCachedNews(String district, ArrayList<News> cached);
}
