/*
 * Relays TagTopicManager results to TagTopicPresenter. Each callback clears the presenter's
 * loading flag and posts a Message on its handler: 6 for onLoaded, 2 for onLoadedWithFlags, 4 for
 * onMoreLoaded, 1 for onError and 3 for onMoreError. Success callbacks first run
 * Utils.applyNewsStatesList on the news, and the two full loads also run applyFavoriteStates on
 * the banners. onLoadedWithFlags and onMoreLoaded then log the delivered news.
 */
package com.baidu.news.ui;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.tag.TagTopicListener;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class TagPresenterCallback implements TagTopicListener {
    final TagTopicPresenter owner;

    /**
     * Instantiates a new tag presenter callback.
     * 
     * @param presenter the presenter
     */
    TagPresenterCallback(TagTopicPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public void onLoaded(TagTopic topic, ArrayList<BannerItem> banners,
            ArrayList<News> news, NewsPageData objs, boolean valid) {
        // Rebuilds the page data around the delivered news, reusing the sentiment, push beans and
        // topic info of objs, so objs must not be null.
        NewsPageData data = new NewsPageData(news, objs.sentiment, objs.pushBeans, objs.topicInfo);
        owner.loading = false;
        Utils.applyNewsStatesList(news);
        Utils.applyFavoriteStates(banners);
        // Here arg2 comes from the caller's valid flag; the other two list callbacks compute it as
        // loadedCount < totalCount, so 20 of 50 gives 1 and 50 of 50 gives 0.
        owner.handler.sendMessage(
                owner.handler.obtainMessage(6, news.size(), (valid) ? 1 : 0, data));
    }

    @Override
    public void onLoadedWithFlags(TagTopic topic, ArrayList<BannerItem> banners,
            ArrayList<News> news, NewsPageData objs, boolean valid, boolean fromCache) {
        NewsPageData data = new NewsPageData(news, objs.sentiment, objs.pushBeans, objs.topicInfo);
        owner.loading = false;

        Utils.applyNewsStatesList(news);
        Utils.applyFavoriteStates(banners);
        owner.handler.sendMessage(
                owner.handler.obtainMessage(2, news.size(), (topic.loadedCount < topic.totalCount) ? 1 : 0, data));

        // Three parallel lists: entry i holds the id, the position i and the type of the i-th
        // news.
        ArrayList<String> rows = new ArrayList<String>();
        ArrayList<Integer> orders = new ArrayList<Integer>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < news.size(); i++) {
            News nb = news.get(i);
            rows.add(nb.newsId);
            orders.add(i);
            types.add(nb.type);
        }
        // Logged under owner.tagTopic.id, not the topic argument.
        owner.logger.recordListEventFlag(1, owner.tagTopic.id, rows, orders, types, fromCache);
    }

    @Override
    public void onError(TagTopic topic, Throwable error) {
        owner.loading = false;
        // The error travels as obj with arg1 and arg2 left at 0, so the receiver can test it for
        // ErrorCodeException.
        owner.handler.sendMessage(owner.handler.obtainMessage(1, error));
    }

    @Override
    public void onMoreLoaded(TagTopic topic, ArrayList<News> news, boolean valid) {
        owner.loading = false;
        Utils.applyNewsStatesList(news);
        owner.handler.sendMessage(owner.handler.obtainMessage(4,
                news.size(), (topic.loadedCount < topic.totalCount) ? 1 : 0, news));

        ArrayList<String> rows = new ArrayList<String>();
        ArrayList<Integer> orders = new ArrayList<Integer>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < news.size(); i++) {
            News nb = news.get(i);
            rows.add(nb.newsId);
            orders.add(i);
            types.add(nb.type);
        }
        owner.logger.recordListEvent(1, owner.tagTopic.id, rows, orders, types);
    }

    @Override
    public void onMoreError(TagTopic topic, Throwable error) {
        owner.loading = false;
        owner.handler.sendMessage(owner.handler.obtainMessage(3, error));
    }
}
