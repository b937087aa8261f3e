/*
 * Lazily builds a SearchManager2 with the application context when none is stored yet, and returns
 * it typed as SearchManager.
 */
package com.baidu.news.search;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class SearchManagerProvider extends BaseManager {

	private static SearchManager2 instance = null;

	public static SearchManager getInstance() {
		if (instance == null) {
			instance = new SearchManager2(NewsApplication.getAppContext());
		}
		return instance;
	}
}
