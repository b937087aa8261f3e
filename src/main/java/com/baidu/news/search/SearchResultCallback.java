/*
 * Receives search results for a query: news, sentiment and push data with a more-pages flag.
 * Result and error methods are split between the first load and later loads, plus one result
 * variant with an extra flag.
 */
package com.baidu.news.search;

import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;

import java.util.ArrayList;

public interface SearchResultCallback {

	void onResult(String query, ArrayList<News> newsList,
			Sentiment sentimentItem, PushBeans pushBeans, boolean morePage);

	void onError(String query, Throwable error);
	
	void onLoadResult(String query, ArrayList<News> newsList,
			Sentiment sentimentItem, PushBeans pushBeans, boolean morePage);
	
	void onLoadError(String query, Throwable error);

	void onResultWithFlag(String query, ArrayList<News> newsList,
			Sentiment sentimentItem, PushBeans pushBeans, boolean morePage ,boolean ForceLoadSearchBar);

}
