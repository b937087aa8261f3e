package com.baidu.news.district;

import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * Receives district news results. Load callbacks report a first page, refresh callbacks report a
 * following page, and error callbacks pass the district and the cause.
 */
public interface DistrictCallback
{
	/**
	 * Called when the cached news list of a district has been loaded.
	 */
	void onLoadSuccess(String districtId, ArrayList<News> newsList, boolean hasMore);

	/**
	 * Called when the next page of news for a district has been loaded.
	 */
	void onRefreshSuccess(String districtName, ArrayList<News> newsList, boolean hasMore);

	/**
	 * Called when the first page has been loaded from network. fromManual tells if loading is
	 * triggered by manual refresh.
	 */
	void onLoadSuccessWithFlags(String districtName, ArrayList<News> newsList,
			boolean hasMore, boolean fromManual);

	/**
	 * Called when loading the next page fails.
	 */
	void onRefreshError(String districtName, Throwable cause);

	/**
	 * Called when loading the first page fails.
	 */
	void onLoadError(String districtName, Throwable cause);
}
