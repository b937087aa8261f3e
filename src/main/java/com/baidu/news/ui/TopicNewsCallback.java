/*
 * Turns the loader's topic callbacks into handler messages for InfoTopicPresenter. Each callback
 * clears the presenter's loading flag, and most also apply read or favorite state and recompute
 * whether a next page can load. Each then posts a message whose code marks the callback: 6
 * onTopicLoaded, 2 onTopicRefreshed, 4 onNewsLoaded, 10 onTopicNewsLoaded, and 1 or 3 for the two
 * error callbacks. The refresh and next-page paths also record the shown items with the stats
 * logger.
 */
package com.baidu.news.ui;

import android.text.TextUtils;

import com.baidu.news.infotopic.InfoTopicCallback;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class TopicNewsCallback implements InfoTopicCallback {
    final InfoTopicPresenter presenter;

    TopicNewsCallback(InfoTopicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTopicLoaded(InfoTopic topic, ArrayList<BannerItem> bannerList,
            ArrayList<News> newsList, boolean hasMore) {
        // 加载结束
        presenter.loading = false;
        // 处理读取状态
        Utils.applyNewsStatesList(newsList);
        // 处理关注状态
        Utils.applyFavoriteStates(bannerList);
        // Initial loads pass true as the last argument to canLoadNext2, while refreshes and next
        // pages pass false.
        boolean canLoadNext = presenter.newsLoader.canLoadNext2(
                hasMore, presenter.newsLoader.getLastNewsId(topic),
                topic.visible, true);

        // arg1 carries the list size and arg2 carries the next-page flag as 1 or 0.
        presenter.handler.sendMessage(presenter.handler.obtainMessage(
                6, newsList.size(),
                canLoadNext ? 1 : 0, newsList));
    }

    @Override
    public void onTopicRefreshed(InfoTopic topic, ArrayList<BannerItem> bannerList,
            ArrayList<News> oldNewsList, ArrayList<News> newsList,
            boolean hasMore, boolean flag, boolean waitForDetail, int cacheSize) {
        // 加载结束
        presenter.loading = false;
        // 处理读取状态
        Utils.applyNewsStatesList(newsList);
        // 处理关注状态
        Utils.applyFavoriteStates(bannerList);
        Utils.applyNewsStatesList(oldNewsList);
        boolean canLoadNext = presenter.newsLoader.canLoadNext2(
                hasMore, presenter.newsLoader.getLastNewsId(topic),
                topic.visible, false);
        AppLog.logDetail("TableChosenNews", "onRefreshComplete_hasMore:"
                + hasMore + " canLoadNext:" + canLoadNext + " smallRefresh:"
                + flag);

        // RefreshResult.hasMore takes the flag argument and pageNo takes cacheSize. The hasMore
        // argument travels in arg1 instead.
        RefreshResult previous = new RefreshResult(presenter);
        previous.newNews = newsList;
        previous.oldNews = oldNewsList;
        previous.hasMore = flag;
        previous.pageNo = cacheSize;
        presenter.handler.sendMessage(presenter.handler.obtainMessage(
                2, hasMore ? 1 : 0,
                canLoadNext ? 1 : 0, previous));

        // 统计展现
        ArrayList<String> newsIds = new ArrayList<String>();
        ArrayList<Integer> itemIndex = new ArrayList<Integer>();
        ArrayList<Integer> styles = new ArrayList<Integer>();
        ArrayList<String> extras = new ArrayList<String>();
        // Every item adds one entry to each of the four lists, so index i refers to the same news
        // in all of them.
        for (int i = 0; i < newsList.size(); i++) {
            News news = newsList.get(i);
            newsIds.add(news.newsId);
            itemIndex.add(i);
            styles.add(news.type);
            extras.add(news.extra);
        }
        presenter.statsLogger.recordListDetailFlag(
                1, presenter.topic.id, newsIds, extras,
                itemIndex, styles, waitForDetail);
    }

    @Override
    public void onTopicError(InfoTopic topic, Throwable throwable) {
        presenter.loading = false;
        presenter.handler.sendMessage(presenter.handler.obtainMessage(
                1, throwable));
    }

    /**
     * LoadNext
     */
    @Override
    public void onNewsLoaded(InfoTopic topic, ArrayList<News> newsList,
            boolean hasMore) {
        presenter.loading = false;
        // 处理读取状态
        Utils.applyNewsStatesList(newsList);
        boolean canLoadNext = presenter.newsLoader.canLoadNext2(
                hasMore, presenter.newsLoader.getLastNewsId(topic),
                topic.visible, false);
        AppLog.logDetail("TableChosenNews", "onLoadNextComplete_hasMore:"
                + hasMore + " canLoadNext:" + canLoadNext);
        presenter.handler.sendMessage(presenter.handler.obtainMessage(
                4, hasMore ? 1 : 0,
                canLoadNext ? 1 : 0, newsList));

        // 统计展现
        ArrayList<String> newsIds = new ArrayList<String>();
        ArrayList<Integer> itemIndex = new ArrayList<Integer>();
        ArrayList<Integer> styles = new ArrayList<Integer>();
        ArrayList<String> extras = new ArrayList<String>();
        for (int i = 0; i < newsList.size(); i++) {
            News news = newsList.get(i);
            newsIds.add(news.newsId);
            // Unlike the refresh path, empty extras are skipped here, so extras can be shorter
            // than the other lists. For example, three items with an extra only on the second give
            // three ids but one extra.
            if (!TextUtils.isEmpty(news.extra)) {
                extras.add(news.extra);
            }
            itemIndex.add(i);
            styles.add(news.type);
        }

        presenter.statsLogger.recordListDetail(
                1, presenter.topic.id, newsIds, extras,
                itemIndex, styles);
    }

    @Override
    public void onTopicLoadError(InfoTopic topic, Throwable throwable) {
        presenter.loading = false;
        presenter.handler.sendMessage(presenter.handler.obtainMessage(
                3, throwable));
    }

    @Override
    public void onTopicNewsLoaded(Topic topic, ArrayList<News> newsList,
            boolean hasMore) {
        // 加载结束
        presenter.loading = false;
        // 处理读取状态
        Utils.applyNewsStatesList(newsList);

        boolean canLoadNext = presenter.newsLoader.canLoadNext2(
                hasMore, presenter.newsLoader.getLastNewsId(topic),
                topic.visible, true);

        // arg1 is fixed at 0 here, so only the next-page flag is passed.
        presenter.handler.sendMessage(presenter.handler.obtainMessage(
                10, 0, canLoadNext ? 1 : 0, newsList));
    }
}
