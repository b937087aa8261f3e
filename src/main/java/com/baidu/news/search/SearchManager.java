/*
 * Declares the search service: plain, latest, more and paged searches, suggestions, hates, media
 * and media lists, topic lookup, single news loading, cached news and a result count. Results
 * arrive through this package's callback interfaces rather than return values.
 */
package com.baidu.news.search;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.SearchTopic;
import com.baidu.news.model.Sentiment;

import java.util.ArrayList;

public interface SearchManager extends ManagedService {

	void requestSearch(final SearchResultCallback callback, final String queryWord);

	boolean requestLatest(
			final SearchResultCallback callback, final String queryWord);

	boolean requestMore(final SearchResultCallback callback,
			final String queryWord);

	void refreshAll();

	/**
	 * get cached news items
	 * 
	 * @return newsItems
	 */
	ArrayList<News> getCachedNews();

	boolean requestSearchResultsPaged(final SearchResultCallback callback,
			final String queryWord, boolean isSort,boolean isExpandingContent);

	void saveNews(News news);

	/**
	 * Takes every part of a loaded topic at once: banners, news, sentiment and push data.
	 */
	void onTopicLoaded(SearchTopic topic, ArrayList<BannerItem> bannerList,
			ArrayList<News> newsItems, Sentiment sentimentItem,
			PushBeans pushItem);

	boolean loadNewsItem(NewsItemCallback callback, News news, String channnelTitle);

	boolean requestSuggestions(final SuggestionCallback searchSugListener, final String query);

	/**
	 * Unlike the other query requests, this one also takes a channel id.
	 */
	boolean requestHates(final HateCallback hateListener, String query, String channelId);

	boolean requestNewsList(final NewsListCallback newsListListener);

	boolean requestMedia(final MediaCallback mediaListCallback, String query);

	boolean requestMediaList(final MediaListCallback mediaListCallback, String query);

	boolean requestSearchResults(SearchResultCallback callback, String keyword, int page, boolean purl, boolean isSort);

	/**
	 * Deprecated; requestSearchResults takes the same arguments minus isByChannel.
	 */
	@Deprecated
	boolean requestSearchResultsEx(SearchResultCallback callback, String keyword, int page, boolean purl, boolean isSort,boolean isByChannel);
	
	SearchTopic loadTopic(String keyword);

	SearchTopic findTopic(String keyword);
	
	int getResultCount();
}
