/*
 * Receives district news results for LocalNewsFragment; only the refresh callbacks act, and the
 * plain load and error callbacks do nothing. A refresh success appends copies of every item to
 * validNews and posts message 10. A refresh failure stops further loading and posts message 11.
 */
package com.baidu.news.ui;

import com.baidu.news.district.DistrictCallback;
import com.baidu.news.model.News;

import java.util.ArrayList;
import java.util.Iterator;

class PageNewsLoadListener implements DistrictCallback {
    final LocalNewsFragment pageFragment;

    PageNewsLoadListener(LocalNewsFragment fragment) {
        this.pageFragment = fragment;
    }

    @Override // com.baidu.news.district.DistrictCallback
    public void onLoadSuccess(String name, ArrayList<News> arrayList, boolean hasMore) {
    }

    @Override // com.baidu.news.district.DistrictCallback
    public void onLoadSuccessWithFlags(String name, ArrayList<News> arrayList, boolean hasMore, boolean isOfflineLoad) {
    }

    @Override // com.baidu.news.district.DistrictCallback
    public void onLoadError(String name, Throwable e) {
    }

    @Override // com.baidu.news.district.DistrictCallback
    public void onRefreshSuccess(String name, ArrayList<News> newsList, boolean hasMore) {
        this.pageFragment.loadingNext = false;
        // Every item is copied and appended, with no type filter. This happens before the message
        // is posted, so the handler's recount includes them.
        Iterator<News> it = newsList.iterator();
        while (it.hasNext()) {
            News item = it.next();
            News news = new News(item);
            this.pageFragment.validNews.add(news);
        }
        // The source's hasMore flag decides whether the fragment may request another batch.
        this.pageFragment.canLoadNext = hasMore;
        // Message 10 carries the first received item, or null for an empty result, in which case
        // the handler changes nothing.
        this.pageFragment.handler.sendMessage(this.pageFragment.handler.obtainMessage(10, newsList.isEmpty() ? null : newsList.get(0)));
        this.pageFragment.logNewsList(newsList, 1, this.pageFragment.getTopicName());
    }

    @Override // com.baidu.news.district.DistrictCallback
    public void onRefreshError(String name, Throwable e) {
        this.pageFragment.loadingNext = false;
        // A failure turns off further loading for this fragment.
        this.pageFragment.canLoadNext = false;
        this.pageFragment.handler.sendMessage(this.pageFragment.handler.obtainMessage(11, e));
    }
}
