/*
 * Holds news-list state per district in a map keyed by district, with one entry marked current.
 * Each public load call first selects or creates the entry for its district, so the current
 * district follows the latest call. Cached pages are served from the entry's news list, and
 * showCount advances as items are handed out. Network loads queue a request on the shared Volley
 * queue and leave the map and callback updates to handler objects. The last district is persisted
 * to preferences and restored, with the database cache of all districts, on construction.
 */
package com.baidu.news.district;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.DistrictNews;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.LocalNewsInfoRequest;
import com.baidu.news.ad.api.LocalNewsListRequest;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages the news list state of districts.
 */
class DistrictManagerImpl implements DistrictManager
{
	private static final String logTag = DistrictManagerImpl.class.getSimpleName();
	/**
	 * Entry chosen by the latest select; the handler classes read and replace it, and release sets
	 * it to null.
	 */
	DistrictNews currentDistrict = null;
	NewsDatabaseHelper newsDb = null;
	private Preferences prefs = null;
	// caches news details per district
	ListCache newsStore = null;
	
	/**
	 * District key to its news state; restoreLastDistrict replaces the whole map with the database
	 * cache, and selectDistrict and the response handlers write to it.
	 */
	ConcurrentHashMap<String, DistrictNews> districts = new ConcurrentHashMap<String , DistrictNews>();
	
	/**
	 * Order matters: newsDb and prefs must be set before initState, which reads both.
	 */
	DistrictManagerImpl(Context context)
	{
		newsDb = NewsDatabaseHelper.getInstance(context);
		prefs = StoreProvider.getPreferences();
		newsStore = ListCacheProvider.getInstance();
		initState();
	}

	@Override
	public void release()
	{
		currentDistrict = null;
	}

	void initState()
	{
		restoreLastDistrict();
	}

	/**
	 * The restored current district is built from the saved preference string alone, not looked up
	 * in the loaded map; the next selectDistrict call replaces it with the map's entry.
	 */
	private void restoreLastDistrict()
	{
		final String lastDistrict = prefs.getString("last_district", null);
		if (!Utils.isEmpty(lastDistrict))
		{
			currentDistrict = new DistrictNews(lastDistrict);
		}
		
		districts = newsDb.loadNewsCache();
	}

	@Override
	public boolean loadCachedNews(String district, ArrayList<News> cached)
	{
		if (Utils.isEmpty(district) || cached == null)
		{
			return false;
		}

		cached.clear();
		selectDistrict(district);

		// returns all cached news with title
		boolean hasMore = currentDistrict.hasMore();
		// hasMore is read before copying. Every titled news is returned regardless of showCount,
		// which this method leaves unchanged.
		if (district.equals(currentDistrict.districtId))
		{
			for (int i = 0; i < currentDistrict.news.size(); i++)
			{
				News news = currentDistrict.news.get(i);
				if (news.hasTitle())
				{
					cached.add(news);
				}
			}
		}

		return hasMore;
	}

	/**
	 * Returns the news with title among the first 20 cached news.
	 */
	@Override
	public boolean loadFirstPageFromCache(String district,
			ArrayList<News> newsList)
	{
		if (Utils.isEmpty(district) || newsList == null)
		{
			return false;
		}

		newsList.clear();
		selectDistrict(district);

		// returns first page of cached list
		if (district.equals(currentDistrict.districtId))
		{
			for (int i = 0; i < currentDistrict.news.size(); i++)
			{
				News news = currentDistrict.news.get(i);
				// only the first 20 news are shown for cache
				if (i < 20 && news.hasTitle())
				{
					newsList.add(news);
				}
			}
			// showCount counts cached positions handed out, not titled items: with 35 cached news
			// of which 3 among the first 20 lack a title, 17 are returned but showCount becomes
			// 20, so the next page starts at index 20.
			currentDistrict.showCount = Math
					.min(20, currentDistrict.news.size());
		}
		return currentDistrict.hasMore();
	}

	@Override
	public boolean hasCachedList(String district)
	{
		if (Utils.isEmpty(district))
		{
			return false;
		}
		else
		{
			selectDistrict(district);
		}
		// Even this query selects the district, so an unknown district is added to the map and
		// saved as current.
		return district.equals(currentDistrict.districtId)
						&& currentDistrict.newsIds.size() > 0;
	}

	@Override
	public void loadFromCacheAsync(String district, DistrictCallback callback)
	{
		if (!Utils.isEmpty(district))
		{
			// The callback is invoked on the new thread, not on the caller's.
			new Thread(new CacheLoader(this, district, callback)).start();
		}
	}

	@Override
	public boolean fetchFirstPage(String district, DistrictCallback callback, boolean fromManual)
	{
		return fetchFirstPageWithOptions(district, callback, 20, false, fromManual);
	}

	@Override
	public boolean fetchFirstPageWithOptions(String district,
			DistrictCallback callback, int pageSize, boolean returnFully,
			boolean fromManual)
	{
		if (Utils.isEmpty(district))
		{
			return false;
		}
		selectDistrict(district);

		final StringResponseListener listener = createFirstPageHandler(district, callback,
				pageSize, returnFully, fromManual);

		final RequestErrorListener errorListener = createFirstPageErrorHandler(
				district, callback, pageSize, returnFully);

		LocalNewsListRequest request = new LocalNewsListRequest(district, 200,
				pageSize, 1, loadDistrictEntries(currentDistrict), listener,
				errorListener, returnFully);
		// Returns true once the request is queued; failures arrive later through the handlers, not
		// through the return value.
		RequestQueueHolder.getRequestQueue().add(request);
		listener.setRequest(request);
		errorListener.setRequest(request);
		return true;
	}

	private RequestErrorListener createFirstPageErrorHandler(String district,
			DistrictCallback callback, int pageSize, boolean returnFully)
	{
		return new FirstPageErrorHandler(this, callback, district);
	}

	private StringResponseListener createFirstPageHandler(String district,
			DistrictCallback callback, int pageSize, boolean returnFully,
			boolean fromManual)
	{
		return new FirstPageHandler(this, callback, district, pageSize, returnFully, fromManual);
	}

	@Override
	public boolean loadNewsDetail(RelatedCallback callback, News news,
			String districtName)
	{
		boolean requesting = false;
		// Returns false only for a missing news or id. Every other path returns true, whether the
		// detail came from cache, is being fetched, or the news already had parts and nothing was
		// done.
		if (news == null
				|| TextUtils.isEmpty(news.newsId))
		{
			return requesting;
		}

		if (!news.hasParts())
		{
			News existed = newsStore.getNews(districtName, news.newsId);
			// A cached copy counts only if it has parts; on a hit the callback fires synchronously
			// on the caller's thread.
			if (existed != null && existed.hasParts())
			{
				callback.onSuccess(existed);
			}
			else
			{
				final StringResponseListener listener = createDetailHandler(districtName, callback);
				final RequestErrorListener errorListener = createDetailErrorHandler(callback);
				final LocalNewsInfoRequest request = new LocalNewsInfoRequest(news.newsId,
						1, null, listener, errorListener, true);
				RequestQueueHolder.getRequestQueue().add(request);
				listener.setRequest(request);
				errorListener.setRequest(request);
			}
		}
		return true;
	}

	private StringResponseListener createDetailHandler(String districtName, RelatedCallback callback)
	{
		return new DetailHandler(this, callback, districtName);
	}

	private RequestErrorListener createDetailErrorHandler(RelatedCallback callback)
	{
		return new DetailErrorHandler(this, callback);
	}

	@Override
	public boolean loadNextPage(String district,
			DistrictCallback callback)
	{
		if (Utils.isEmpty(district))
		{
			return false;
		}
		selectDistrict(district);
		boolean hasMore = false;

		// The next page is the window of up to 20 entries starting at showCount: 45 entries with
		// showCount 20 give diff 25 and the window of indices 20 to 39, while diff 0 skips the
		// loop.
		final ArrayList<News> distNews = currentDistrict.news;
		final int diff = distNews.size() - currentDistrict.showCount;
		final int minCount = Math
				.min(20, diff);
		int i = currentDistrict.showCount;

		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<News> friendNews = new ArrayList<News>();

		for (int j = 0; j < minCount; j++)
		{
			News news = distNews.get(i++);
			if (!news.hasTitle())
			{
				ids.add(news.newsId);
			}
			else
			{
				friendNews.add(news);
			}
		}

		// If any entry in the window lacks a title, the whole window is fetched by id and the
		// titled ones are not reported here; NextPageHandler later advances showCount and reports
		// the window.
		if (ids.size() > 0)
		{
			// Ids are joined with commas and no trailing comma, so a, b, c become "a,b,c".
			String idsArg = "";
			for (int j = 0; j < ids.size(); j++)
			{
				if (j < ids.size() - 1)
				{
					idsArg += ids.get(j) + ",";
				}
				else
				{
					idsArg += ids.get(j);
				}
			}

			final StringResponseListener listener = createNextPageHandler(district, callback);
			final RequestErrorListener errorListener = createNextPageErrorHandler(district,
					callback);

			LocalNewsInfoRequest request = new LocalNewsInfoRequest(idsArg, 1,
					loadDistrictEntries(currentDistrict), listener, errorListener,
					false);
			RequestQueueHolder.getRequestQueue().add(request);
			listener.setRequest(request);
			errorListener.setRequest(request);
			hasMore = true;
		}
		else
		{
			// When every entry in the window has a title, the window is served from cache at once;
			// an empty window returns false.
			if (friendNews.size() > 0)
			{
				currentDistrict.showCount += friendNews.size();
				if (callback != null)
				{
					callback.onRefreshSuccess(district, friendNews, currentDistrict.hasMore());
				}
				hasMore = true;
			}
		}

		return hasMore;
	}

	private RequestErrorListener createNextPageErrorHandler(String district,
			DistrictCallback callback)
	{
		return new NextPageErrorHandler(this, callback, district);
	}

	private StringResponseListener createNextPageHandler(String district, DistrictCallback callback)
	{
		return new NextPageHandler(this, callback, district);
	}

	/**
	 * Saves the current district into preferences and commits it.
	 */
	final void saveState()
	{
		if (currentDistrict != null)
		{
			prefs.putString("last_district", currentDistrict.toJson());
			prefs.commit();
		}
	}

	/**
	 * Afterward currentDistrict is never null: a missing district gets a new empty entry that is
	 * put in the map and persisted.
	 */
	private void selectDistrict(String district)
	{
		currentDistrict = districts.get(district);
		// create an empty entry for an unknown district
		if (currentDistrict == null)
		{
			currentDistrict = new DistrictNews();
			currentDistrict.totalCount = 200;
			currentDistrict.showCount = 0;
			currentDistrict.districtId = district;
			districts.put(district, currentDistrict);
			saveState();
		}
	}

	/**
	 * Caches the news that have parts. News without parts take the parts of their cached copy.
	 * 
	 * @param districtNews
	 * @param newsList
	 */
	void saveDistrictNews(DistrictNews districtNews, List<News> newsList)
	{
		// Detail-cache key is the district id with a district_ prefix, the same key
		// loadDistrictEntries reads tokens from.
		final String districtName = "district_" + districtNews.districtId;
		ArrayList<News> toSave = new ArrayList<News>(
				newsList.size());
		for (News news : newsList)
		{
			// Only news carrying parts are written. A news without parts has the cached copy's
			// parts merged into the object itself, but it is not written again.
			if (news.hasParts())
			{
				toSave.add(news);
			}
			else
			{
				// if news part is not available, try from local cache and
				// unify local news info with original
				News existed = newsStore.getNews(districtName, news.newsId);
				if (existed != null)
				{
					news.parts.addAll(existed.parts);
				}
			}
		}
		newsStore.saveNews(districtName, toSave);
	}

	// load local copy of real news list for given DistrictNews
	private ArrayList<NewsToken> loadDistrictEntries(DistrictNews districtNews)
	{
		return newsStore.getTokens("district_" + districtNews.districtId);
	}

	@Override
	public DistrictNews getCurrentDistrict()
	{
		return currentDistrict;
	}

}
