/*
 * Turns loader results into messages for the loader's handler, and every callback clears the
 * loader's loading flag first. Success messages carry the list as obj, its size as arg1 and the
 * visibility as arg2 (1 or 0); error messages carry the exception. Refreshed and more-news results
 * are also reported to the stats service with their positions.
 */
package com.baidu.news.ui;

import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class PicSetLoadCallback implements TopicNewsCallback {
    final PicSetLoader loader;

    PicSetLoadCallback(PicSetLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNewsLoaded(InfoTopic topic, ArrayList<BannerItem> bannerList,
                             ArrayList<News> bottomList, boolean isVisible) {
        loader.loading = false;
        // News states are applied before posting, so the receiver sees them already set.
        Utils.applyNewsStatesList(bottomList);
        // Uses code 5 and takes visibility from the argument, unlike the other callbacks, which
        // ask the topic.
        loader.handler.sendMessage(loader.handler.obtainMessage(5,
                bottomList.size(), isVisible ? 1 : 0, bottomList));
    }

    @Override
    public void onNewsRefreshed(InfoTopic topic, ArrayList<BannerItem> topList,
                                ArrayList<News> list, boolean isFromCache, boolean isClear) {
        loader.loading = false;
        Utils.applyNewsStatesList(list);
        loader.handler.sendMessage(loader.handler.obtainMessage(2, list.size(),
                topic.isVisible() ? 1 : 0, list));
        // Builds parallel lists for stats: for 3 items, the ids in order, positions [0,1,2] and
        // the fixed type 32 for each; isClear is passed through unchanged.
        ArrayList<String> idList = new ArrayList<>();
        ArrayList<Integer> posList = new ArrayList<>();
        ArrayList<Integer> typeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            News news = list.get(i);
            idList.add(news.newsId);
            posList.add(i);
            typeList.add(32);
        }
        loader.statsManager.recordListEventFlag(13, loader.topic.id,
                idList, posList, typeList, isClear);
    }

    @Override
    public void onMoreNews(InfoTopic topic, ArrayList<News> list, boolean isLocal) {
        loader.loading = false;
        Utils.applyNewsStatesList(list);
        loader.handler.sendMessage(loader.handler.obtainMessage(4, list.size(),
                topic.isVisible() ? 1 : 0, list));

        ArrayList<String> idList = new ArrayList<>();
        ArrayList<Integer> posList = new ArrayList<>();
        ArrayList<Integer> typeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            News news = list.get(i);
            idList.add(news.newsId);
            posList.add(i);
            // Unlike the refresh case, each item's own type is recorded.
            typeList.add(news.type);
        }
        loader.statsManager.recordListEvent(13, loader.topic.id, idList, posList,
                typeList);
    }

    @Override
    public void onError(InfoTopic topic, Throwable exception) {
        loader.loading = false;
        // A refresh failure is posted as code 1 and a load-more failure as code 3, with the
        // Throwable as obj.
        loader.handler.sendMessage(loader.handler.obtainMessage(1, exception));
    }

    @Override
    public void onLoadMoreError(InfoTopic topic, Throwable exception) {
        loader.loading = false;
        loader.handler.sendMessage(loader.handler.obtainMessage(3,
                exception));
    }
}
