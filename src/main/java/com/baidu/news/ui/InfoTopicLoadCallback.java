package com.baidu.news.ui;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Receives TopicManager results for InfoTopicController. Each outcome clears the controller's
 * loading flag, result lists get stored read and favorite states applied, and every result is
 * forwarded to the controller's handler: 6 for a first load, 2 for a refresh, 4 for more news, and
 * 1 or 3 for the two kinds of error. Refresh and more-news results are also reported to the
 * LogService with each item's id, list position and type.
 */
class InfoTopicLoadCallback implements TopicNewsCallback {

    InfoTopicLoadCallback(InfoTopicController controller) {
        this.controller = controller;
    }

    final InfoTopicController controller;

    @Override
    public void onNewsLoaded(InfoTopic topic, ArrayList<BannerItem> banners, ArrayList<News> news, boolean refresh) {
        controller.loading = false;
        Utils.applyNewsStatesList(news);
        Utils.applyFavoriteStates(banners);

        // arg1 carries the item count and arg2 the refresh flag as 1 or 0; obj is the list itself.
        controller.handler.sendMessage(controller.handler.obtainMessage(
                6, news.size(),
                refresh ? 1 : 0, news));
    }

    @Override
    public void onNewsRefreshed(InfoTopic topic, ArrayList<BannerItem> banners, ArrayList<News> news,
            boolean refresh, boolean dislike) {
        // For the arg2 below, for example, loadedCount 20 with totalCount 50 sends 1, and 50 of 50
        // sends 0.
        controller.loading = false;
        Utils.applyNewsStatesList(news);
        Utils.applyFavoriteStates(banners);

        // arg2 tells whether more news can be loaded
        controller.handler.sendMessage(controller.handler.obtainMessage(
                2, news.size(),
                topic.loadedCount < topic.totalCount ? 1 : 0, news));

        // Parallel lists: index i holds the i-th item's id, its position i and its type, so all
        // three keep the same length.
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < news.size(); i++) {
            News item = news.get(i);
            ids.add(item.newsId);
            positions.add(i);
            types.add(item.type);
        }
        // The refresh report also carries the dislike flag; the more-news report below has no such
        // flag.
        controller.reporter.recordListEventFlag(
                1, controller.topic.id, ids, positions, types, dislike);
    }

    @Override
    public void onError(InfoTopic topic, Throwable t) {
        controller.loading = false;
        // Error messages carry the Throwable as obj and no args.
        controller.handler.sendMessage(controller.handler.obtainMessage(
                1, t));
    }

    @Override
    public void onMoreNews(InfoTopic topic, ArrayList<News> news, boolean refresh) {
        controller.loading = false;
        // A more-news result has no banners, so only news states are applied.
        Utils.applyNewsStatesList(news);

        controller.handler.sendMessage(controller.handler.obtainMessage(
                4, news.size(),
                topic.loadedCount < topic.totalCount ? 1 : 0, news));

        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < news.size(); i++) {
            News item = news.get(i);
            ids.add(item.newsId);
            positions.add(i);
            types.add(item.type);
        }
        controller.reporter.recordListEvent(1, controller.topic.id,
                ids, positions, types);
    }

    @Override
    public void onLoadMoreError(InfoTopic topic, Throwable t) {
        controller.loading = false;
        controller.handler.sendMessage(controller.handler.obtainMessage(
                3, t));

    }
}
