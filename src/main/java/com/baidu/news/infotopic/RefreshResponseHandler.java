/*
 * Handles the string reply to a ChosenListRequest. A parse failure, or a reply whose type is not
 * 0, goes to onTopicError. For type 0 it stores the channels, the refreshed flag, the raw reply
 * and the refresh time. It then updates the topic's counters and replaces the cached list. The
 * callback is notified before the parts, the top news JSON and the news rows are saved.
 */
package com.baidu.news.infotopic;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.LatestNewsParser;
import com.baidu.news.ad.api.LatestNewsResult;
import com.baidu.news.ad.api.NewsJsonParser;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * Refresh Callback, called by response callback.
 */
class RefreshResponseHandler extends StringResponseListener {
    /**
     * ChosenNewsService Instance.
     */
    final ChosenNewsServiceImpl owner;

    private final InfoTopic topic;

    private final InfoTopicCallback callback;

    private final int count;

    /**
     * Receives isFirst from loadChosenNewsFull; when true, the callback and the database get the
     * whole received list instead of the titled items among the first 20.
     */
    private final boolean refresh;

    /**
     * Receives isRefresh from loadChosenNewsFull and is passed to onTopicRefreshed unchanged.
     */
    private final boolean loadMore;

    RefreshResponseHandler(ChosenNewsServiceImpl owner, InfoTopic topic,
            InfoTopicCallback callback, int count, boolean refresh, boolean loadMore) {
        this.owner = owner;
        this.topic = topic;
        this.callback = callback;
        this.count = count;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(String result) {
        AppLog.logTagged("info", topic.id, "refresh_ok");

        LatestNewsResult jr = null;

        try {
            jr = (LatestNewsResult) new LatestNewsParser()
                    .parse(result);

        } catch (Throwable ex) {
            // The parse failure is reported as ParseException2 while the original Throwable goes
            // to reportThrowable. Returning here skips all saving.
            callback.onTopicError(topic, new ParseException2());
            reportThrowable(ex);
            return;
        }

        AppLog.logTagged("info", topic.id, "parse_ok");

        if (jr.type == 0) {
            // update channels from the channels field
            owner.categoryStore.putTopics(topic.id,
                    jr.channels);

            ArrayList<News> newNews = new ArrayList<News>();
            ArrayList<News> news = jr.news;
            String ts = jr.ts;

            // Only the first min(count, size) items are merged, so count 20 with 35 items merges
            // 20. Items lacking parts get them copied from localNewsCache; items that already have
            // parts are returned and saved further down.
            ArrayList<News> needLoadCache = owner.mergeNewsFromLocal(topic, news
                    .subList(0, Math.min(count,
                    jr.news.size())));

            // mark this info topic as refreshed
            owner.prefs.putBoolean(topic.getKey(), true);
            // save changes
            owner.prefs.commit();
            // keep the reply where the article pages update the topic's news
            StoreProvider.getStringStore().put(topic.getKey(), result);

            // save the time stamp of refresh operation
            owner.saveRefreshTime();

            // keep the titled news among the first ones
            for (int i = 0; i < news.size(); i++) {
                News tmp = news.get(i);
                // Among 30 items with two untitled ones in the first 20, newNews gets 18.
                if ((i < 20) && (tmp.hasTitle())) {
                    newNews.add(tmp);
                }
            }
            // Counts up to 20 positions, including untitled items.
            topic.loadedCount = Math
                    .min(
                            20,
                            news
                                    .size());
            topic.timestamp = ts;
            topic.lastUpdate = Long
                    .toString(System
                            .currentTimeMillis());
            topic.nidList.clear();
            // Unlike newNews, nidList takes the id of every received item.
            for (int i = 0; i < news.size(); i++) {
                News tmp = news.get(i);
                topic.nidList.add(tmp.newsId);
            }

            topic.totalCount = news.size();

            boolean hasNext = jr.hasMore;
            topic.visible = hasNext;

            if (null != news) {
                AppLog.logDetail("chosen", "size:" + news.size());
            }

            // An empty reply leaves the previously cached list in place.
            if (news.size() > 0) {
                owner.topicNewsCache.put(topic, news);
            }

            // Runs before the saveFavorites call that ends this branch.
            owner.dataSource.deleteTopic(topic);

            AppLog.logTagged("info",
                    topic.id, "before_show");

            ArrayList<News> topNews =
                    jr.topNews;
            // Reads back the channels stored under topic.id at the start of this branch.
            callback.onTopicRefreshed(topic, owner.categoryStore.getCachedTopics(topic.id),
                    topNews, refresh ? news : newNews, hasNext, jr.shortRefresh,
                    loadMore, jr.total);

            owner.localNewsCache.saveNews(topic.id, needLoadCache);
            owner.localNewsCache.saveNews(topic.id, topNews);

            // A failure to build or save the top-news JSON is printed and does not stop the
            // database save that follows.
            try {
                String jsonString = NewsJsonParser.toTopNewsJson(topNews);
                owner.saveChosenTopNews(jsonString);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            owner.dataSource.saveFavorites(refresh ? news : newNews);
        }
        else {
            // The same jr.type goes to both the callback's error and reportCode.
            callback.onTopicError(topic, new ErrorCodeException(jr.type));
            reportCode(jr.type);
        }
    }
}
