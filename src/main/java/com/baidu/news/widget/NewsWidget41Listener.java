/*
 * Receives news-source callbacks for NewsWidget41Service but acts only on refresh results and load
 * failures. Each outcome goes through the service's handler so that the redraw runs on the
 * handler's looper thread. The load-more and plain-load callbacks do nothing.
 */
package com.baidu.news.widget;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.source.NewsLoadListener;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class NewsWidget41Listener implements NewsLoadListener {
	final NewsWidget41Service service;
	
	NewsWidget41Listener(NewsWidget41Service service) {
		this.service = service;
	}
	
	@Override
    public void onLoadFailed(NewsClass newsClass, Throwable exception) {
        exception.printStackTrace();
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
        // A non-empty refresh replaces the shown list and sends 1, so the widget restarts at item
        // 0. A null or empty result sends 2, which redraws the old list unchanged.
        if (newsList != null && newsList.size() > 0) {
        	service.newsList.clear();
            service.newsList.addAll(newsList);
            Utils.applyNewsStatesList(newsList);
            service.handler.sendEmptyMessage(1);
        } else {
            service.handler.sendEmptyMessage(2);
        }
    }
}
