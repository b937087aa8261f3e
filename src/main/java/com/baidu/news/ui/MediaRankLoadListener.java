/*
 * Receives load-more results for MediaRankNewsFragment; the first-page and refresh callbacks have
 * empty bodies. A loaded batch is appended to the fragment's list, hasMore is recomputed from the
 * topic counts, and message 10 is posted. A failure stops further paging and posts message 11.
 */
package com.baidu.news.ui;

import com.baidu.news.mediarank.TopicLoadListener;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;

import java.util.ArrayList;

class MediaRankLoadListener implements TopicLoadListener {

    final MediaRankNewsFragment fragment;

    MediaRankLoadListener(MediaRankNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(
            MediaRankForwardTopic topic,
            ArrayList<BannerItem> bannernews,
            ArrayList<News> news,
            boolean hasExtraStatus) {
    }

    @Override
    public void onLoadedWithFlag(
            MediaRankForwardTopic topic, 
            ArrayList<BannerItem> banner,
            ArrayList<News> news,
            boolean hasNewDataReached,
            boolean hasNewIndexReached) {
    }

    @Override
    public void onRefreshFailed(MediaRankForwardTopic topic, Throwable ex) {
    }

    @Override
    public void onMoreLoaded(
            MediaRankForwardTopic topic, 
            ArrayList<News> news,
            boolean hasExtraStatus) {

        fragment.loadingMore = false;

        // Type 26 items are left out of newsList but still reach message 10 and logNewsList. For
        // example, a batch [A of type 26, B] appends a News built from B while message 10 carries
        // A.
        for (News item : news) {
            // type 26 items are skipped
            if (item.type == 26) {
                continue;
            }

            News newItem = new News(item);
            fragment.newsList.add(newItem);
        }

        fragment.hasMore = (topic.loadedCount < topic.totalCount);

        // The first entry, of any type, is what message 10 binds; an empty batch sends null.
        fragment.handler.sendMessage(
                fragment.handler.obtainMessage(
                        10,
                        news.isEmpty() ? null : news.get(0)));

        fragment.logNewsList(news, 1, topic.extraValue);
    }

    @Override
    public void onLoadMoreFailed(MediaRankForwardTopic topic, Throwable ex) {
        fragment.loadingMore = false;
        // Clearing hasMore keeps setCurrentPage from asking for another page.
        fragment.hasMore = false;

        fragment.handler.sendMessage(
                fragment.handler.obtainMessage(
                        11, ex));
   }
  
}
