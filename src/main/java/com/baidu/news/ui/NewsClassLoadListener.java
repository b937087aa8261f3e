/*
 * Forwards NewsDataSource load results to the NewsClassManager's handler. Each callback first
 * clears the manager's loading flag. Successes apply stored news states (and banner favorite
 * states where banners are given) before posting the list; failures post the Throwable. Message
 * codes are 8 for load, 7 for refresh, 4 for load more, 6 for load failure and 3 for load-more
 * failure, with has-more in arg2 as 1 or 0 and arg1 fixed at -1. Refresh and load-more also record
 * the delivered ids, positions and types with the statistics service.
 */
package com.baidu.news.ui;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.source.NewsLoadListener;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class NewsClassLoadListener implements NewsLoadListener {

    NewsClassLoadListener(NewsClassManager manager) {
        owner = manager;
    }

    final NewsClassManager owner;

    @Override
    public void onLoadSucceeded(NewsClass nc,
            ArrayList<BannerItem> bannerItems, ArrayList<News> newsList,
            boolean hasMore) {
        owner.loading = false;
        Utils.applyNewsStatesList(newsList);
        Utils.applyFavoriteStates(bannerItems);
        // Has-more here is read from nc.hasMore, while onLoadMoreSucceeded uses its hasMore
        // parameter.
        owner.handler.sendMessage(owner.handler.obtainMessage(8, -1,
                nc.hasMore ? 1 : 0, newsList));
    }

    @Override
    public void onRefreshSucceeded(NewsClass nc,
            ArrayList<BannerItem> bannerItems, ArrayList<News> newsList,
            boolean hasMore, boolean isCache) {
        owner.loading = false;
        Utils.applyNewsStatesList(newsList);
        Utils.applyFavoriteStates(bannerItems);
        owner.handler.sendMessage(owner.handler.obtainMessage(7, -1,
                nc.hasMore ? 1 : 0, newsList));

        // Three parallel lists where entry i holds the i-th item's id, its position i and its
        // type; for three items the positions are 0, 1, 2.
        ArrayList<String> newsIds = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> newsTypes = new ArrayList<Integer>();
        for (int i = 0; i < newsList.size(); i++) {
            News item = newsList.get(i);
            newsIds.add(item.newsId);
            positions.add(i);
            newsTypes.add(item.type);
        }
        // The category name comes from the manager's current newsClass, not from nc, and isCache
        // is passed through so cached refreshes are recorded as such.
        owner.statistics.recordListEventFlag(
                2, owner.newsClass.name, newsIds,
                positions, newsTypes, isCache);
    }

    @Override
    public void onLoadMoreSucceeded(NewsClass nc, ArrayList<News> newsList,
            boolean hasMore) {
        owner.loading = false;
        Utils.applyNewsStatesList(newsList);
        // No banner list is given to this callback, so only news states are applied before
        // posting.
        owner.handler.sendMessage(owner.handler.obtainMessage(4, -1,
                hasMore ? 1 : 0, newsList));

        ArrayList<String> newsIds = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> newsTypes = new ArrayList<Integer>();
        for (int i = 0; i < newsList.size(); i++) {
            News item = newsList.get(i);
            newsIds.add(item.newsId);
            positions.add(i);
            newsTypes.add(item.type);
        }
        owner.statistics.recordListEvent(
                2, owner.newsClass.name, newsIds,
                positions, newsTypes);
    }

    @Override
    public void onLoadFailed(NewsClass nc, Throwable error) {
        owner.loading = false;
        owner.handler.sendMessage(owner.handler
                .obtainMessage(6, error));
    }

    @Override
    public void onLoadMoreFailed(NewsClass nc, Throwable error) {
        owner.loading = false;
        owner.handler.sendMessage(owner.handler
                .obtainMessage(3, error));
    }
}
