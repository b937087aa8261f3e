/*
 * Handles the reply to a feed refresh. On a type 0 response it stores the banners, marks the topic
 * as cached, makes the new list the topic's stored list, and resets paging to the first 20
 * positions with totalCount equal to the list size. It then notifies the listener, saves resolved
 * items to the repository and saves the feed as JSON for TopicLoadTask. A parse failure or a
 * nonzero type goes to onRefreshFailed.
 */
package com.baidu.news.mediarank;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;
import com.baidu.news.ui.MediaRankForwardTopic;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class TopicRefreshCallback extends StringResponseListener {
    private final TopicLoadListener listener;

    private final int pageSize;

    /**
     * When true, the listener receives every item of the new list; when false, only the titled
     * items among the first 20.
     */
    private final boolean showAll;

    /**
     * Passed through unchanged as the last argument of onLoadedWithFlag.
     */
    private final boolean notifyUi;

    private final MediaRankForwardTopic topic;

    final MediaRankForwardManagerImpl outer;

    TopicRefreshCallback(MediaRankForwardManagerImpl manager, MediaRankForwardTopic topic, TopicLoadListener listener, int pageSize,
            boolean showAll, boolean notifyUi) {
        super();
        this.outer = manager;
        this.topic = topic;
        this.listener = listener;
        this.pageSize = pageSize;
        this.showAll = showAll;
        this.notifyUi = notifyUi;
    }

    @Override
    public void onResponse(String response) {
        FeedResponse feedResponse;
        AppLog.logTagged("info", topic.extraValue, "refresh_ok");
        try {
            feedResponse = (FeedResponse) new FeedParser().parse(response);
        } catch (Throwable e) {
            // The listener sees ParseException2; the real throwable is reported separately, and no
            // state changes.
            this.listener.onRefreshFailed(this.topic, new ParseException2());
            this.reportThrowable(e);
            return;// 解析失败返回
        }
        if (feedResponse.type == 0) {
            AppLog.logTagged("info", topic.extraValue, "parse_ok");
            this.outer.topicCache.putTopics(this.topic.id, feedResponse.tagList);
            ArrayList<News> cachedList = new ArrayList<News>();
            String timestamp = feedResponse.timestamp;
            ArrayList<News> newsList = feedResponse.newsList;
            // Only the first pageSize items are resolved. Those that carry parts, their own or the
            // repository copy's, reach the repository at the end.
            ArrayList<News> initialNews = MediaRankForwardManagerImpl.resolveAccess(this.outer, this.topic,
                    newsList.subList(0, Math.min(this.pageSize, feedResponse.newsList.size())));
            // 标记该topic已有缓存
            this.outer.statsCollector.putBoolean(this.topic.getKey(), true);
            this.outer.statsCollector.commit();
            // With 45 items, 2 of them untitled among the first 20, cachedList gets 18 items and
            // loadedCount below becomes 20.
            for (int i = 0; i < newsList.size(); i++) {
                News newsItem = newsList.get(i);
                if (i < 20 && newsItem.hasTitle()) {
                    cachedList.add(newsItem);
                }
            }
            this.outer.topicNewsMap.put(this.topic, newsList);
            this.topic.loadedCount = Math.min(20, newsList.size());
            this.topic.timestamp = timestamp;
            this.topic.lastUpdate = System.currentTimeMillis() + "";
            // nidList is rebuilt from scratch with every item's ID, titled or not.
            this.topic.nidList.clear();
            // 将nid数组缓存
            for (int i = 0; i < newsList.size(); i++) {
                News news = newsList.get(i);
                this.topic.nidList.add(news.newsId);
            }
            // totalCount becomes the list size, so loadMoreNews stops at the end of this list
            // rather than at the default 200 set on creation.
            this.topic.totalCount = newsList.size();
            boolean isVisiable = this.topic.isVisible();
            // For featured topics, the server's hasMore is used and kept in topic.visible, where
            // TopicLoadTask reads it later.
            if (this.outer.isFeaturedTopic(topic)) {
                isVisiable = feedResponse.hasMore;
                topic.visible = isVisiable;
            }
            this.outer.topicStore.deleteTopic(this.topic);
            AppLog.logTagged("info", topic.extraValue, "before_show");
            this.listener.onLoadedWithFlag(this.topic, this.outer.topicCache.getCachedTopics(this.topic.id),
                   this.showAll ? newsList : cachedList, isVisiable, this.notifyUi);
            this.outer.newsRepository.saveNews(this.topic.id, initialNews); // 把有nid的初始化加到仓库
            try {
                FeedParser feedParser=new FeedParser();
                // The stored JSON is the re-serialized response; if serialization throws, the raw
                // response body is kept instead.
                response = feedParser.toJson(feedResponse); // 缓存新的请求数据json到本地
            } catch (Throwable t) {
                t.printStackTrace();
            }

            this.outer.statsReporter.put(this.topic.getKey(), response);
        } else {
            this.listener.onRefreshFailed(this.topic, new ErrorCodeException(feedResponse.type));
            this.reportCode(feedResponse.type);
        }
    }

}
