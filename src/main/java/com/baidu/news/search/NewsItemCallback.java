/*
 * Receives the news items loaded for a given news entry, or the error for it; both name that
 * entry.
 */
package com.baidu.news.search;

import com.baidu.news.model.News;

import java.util.ArrayList;

public interface NewsItemCallback {

	void onNewsLoaded(News news, ArrayList<News> newsItems);

	void onNewsError(News news, Throwable error);

}
