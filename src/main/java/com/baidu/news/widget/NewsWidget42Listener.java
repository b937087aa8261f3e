/*
 * Receives news-source callbacks for NewsWidget42Service, where only refresh success and load
 * failure take action. Both send a message through the service's handler, so the redraw runs on
 * that handler's looper thread.
 */
package com.baidu.news.widget;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.source.NewsLoadListener;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class NewsWidget42Listener implements NewsLoadListener {
	final NewsWidget42Service service;
	
	NewsWidget42Listener(NewsWidget42Service service) {
		this.service = service;
	}
	
	@Override
    public void onLoadFailed(NewsClass newsClass, Throwable exception) {
        exception.printStackTrace();
        // Code 2 shows the network-error toast and redraws the current list.
        service.handler.sendEmptyMessage(2);
    }
	
	@Override
    public void onLoadMoreFailed(NewsClass newsClass, Throwable exception) {
	}
	
	@Override
    public void onLoadMoreSucceeded(NewsClass newsClass,
            ArrayList<News> newsList, boolean loadSuccess) {
	}
	
	@Override
    public void onLoadSucceeded(NewsClass newsClass,
            ArrayList<BannerItem> banners,
            ArrayList<News> newsList, boolean fromCache){
	}        
	
	@Override
    public void onRefreshSucceeded(NewsClass newsClass,
            ArrayList<BannerItem> banners,
            ArrayList<News> newsList, boolean fromCache, boolean emptySuccess) {
        // A non-empty result replaces the list and sends 1, which returns the widget to page 1 and
        // hides the refresh spinner. A null or empty result sends nothing, and the widget stays as
        // it was last drawn.
        if (newsList != null && newsList.size() > 0) {
        	service.newsList.clear();
        	service.newsList.addAll(newsList);
        	Utils.applyNewsStatesList(newsList);
        	service.handler.sendEmptyMessage(1);
        	
        }
    }
	
}
