/*
 * Reads the cached headline news on a background thread, then on the main thread swaps a non-empty
 * result into the service's list and redraws. The NewsClass arguments given to execute are never
 * read; the class comes from the service.
 */
package com.baidu.news.widget;

import android.os.AsyncTask;

import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;

import java.util.ArrayList;

class NewsWidget41LoadTask extends AsyncTask<NewsClass, Void, ArrayList<News>> {
	final NewsWidget41Service service;
	
	NewsWidget41LoadTask(NewsWidget41Service service) {
		super();
		this.service = service;
	}
	
	@Override
    protected ArrayList<News> doInBackground(NewsClass... classes) {
        return service.newsRepository.readCachedNews(service.getHeadlineClass());
    }
	
	@Override
    protected void onPostExecute(ArrayList<News> newsList) {
        onNewsLoaded(newsList);
    }
	
	protected void onNewsLoaded(ArrayList<News> newsList) {
        // A null or empty cache result leaves the list and the widget as they are.
        if (newsList != null && newsList.size() > 0) {
        	service.newsList.clear();
        	service.newsList.addAll(newsList);
            service.updateWidget();
        }
    }
}
