/*
 * Receives a loaded news list, or the error that ended the request.
 */
package com.baidu.news.search;

import com.baidu.news.model.News;

import java.util.ArrayList;

public interface NewsListCallback {

	void onNews(ArrayList<News> newsList);

	void onError(Throwable error);

}
