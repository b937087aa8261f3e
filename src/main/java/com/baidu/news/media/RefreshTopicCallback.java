/*
 * Handles the string body of a topic refresh by parsing it into a FeedResponse. When the type is
 * 0, it updates the InfoTopic in place (counts, timestamps, news-id list), writes the news to the
 * stores held by MediaManagerImpl (preferences, newsCache, databaseHelper, listCache,
 * stringStore), and notifies the TopicNewsCallback. Any other type reaches the callback as an
 * ErrorCodeException and is reported. The topic is fully updated and persisted before the callback
 * runs, while the list cache and string store are written only afterwards.
 */
package com.baidu.news.media;

import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.error.ParseException2;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.TopicNewsUtil;

import java.util.ArrayList;

class RefreshTopicCallback extends StringResponseListener {
    final MediaManagerImpl manager;
    private final boolean showFlag;
    /**
     * When true, the callback receives the whole parsed list instead of the trimmed list of titled
     * items.
     */
    private final boolean useFullList;
    /**
     * Upper bound on loaded items. For example, with 25 items and maxCount 20, loadedCount becomes
     * 20 and the short list holds at most 20 items.
     */
    private final int maxCount;
    private final InfoTopic topic;
    private final TopicNewsCallback callback;

    RefreshTopicCallback(final MediaManagerImpl manager, final InfoTopic topic, final TopicNewsCallback callback, final int maxCount, final boolean useFullList, final boolean showFlag) {
        this.manager = manager;
        this.topic = topic;
        this.callback = callback;
        this.maxCount = maxCount;
        this.useFullList = useFullList;
        this.showFlag = showFlag;
    }

    @Override
    public void onResponse(final String response) {
        AppLog.logTagged("media", topic.id, "refresh_ok");
        FeedResponse feedResponse;
        try {
            // Any throwable while parsing, including a failed cast, becomes a ParseException2
            // for the callback and ends processing.
            feedResponse = (FeedResponse) new FeedParser().parse(response);
        } catch (Throwable ex) {
            callback.onError(topic, new ParseException2());
            reportThrowable(ex);
            return;
        }
        // A type of 0 is the only success path; every other value is treated as a server error
        // code.
        if (feedResponse.type == 0) {
            AppLog.logTagged("media", topic.id, "parse_ok");
            final ArrayList<News> list = new ArrayList<>();
            final String timestamp = feedResponse.timestamp;
            final ArrayList<News> newsList = feedResponse.newsList;
            // Only the first min(maxCount, size) items are filled from the cache. With maxCount 10
            // and only 4 items, subList(0, 4) is used, so a short response never overruns the
            // list.
            final ArrayList<News> filledList = TopicNewsUtil.fillNewsFromCache(topic, newsList.subList(0, Math.min(maxCount, feedResponse.newsList.size())));
            // A boolean flag under the topic key is stored and committed on every successful
            // parse, before any list work.
            manager.preferences.putBoolean(topic.getKey(), true);
            manager.preferences.commit();
            // An item enters the short list only if its index is below maxCount and it has a
            // title, so the list can hold fewer than maxCount items even when more arrive.
            for (int i = 0; i < newsList.size(); ++i) {
                final News news = newsList.get(i);
                if (i < maxCount && news.hasTitle()) {
                    list.add(news);
                }
            }
            // newsCache receives the full list, not the trimmed one.
            manager.newsCache.put(topic, newsList);
            topic.loadedCount = Math.min(maxCount, newsList.size());
            topic.timestamp = timestamp;
            // lastUpdate holds the current time in milliseconds as a decimal string.
            topic.lastUpdate = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
            // nidList is rebuilt in order from every item of the response, including those beyond
            // maxCount.
            topic.nidList.clear();
            for (int j = 0; j < newsList.size(); ++j) {
                topic.nidList.add(newsList.get(j).newsId);
            }
            // With loadedCount and totalCount set, InfoTopic.isVisible reports loadedCount <
            // totalCount. For example, 25 items with maxCount 20 give 20 < 25, so the topic stays
            // visible.
            topic.totalCount = newsList.size();
            manager.databaseHelper.updateInfoTopic(topic);
            AppLog.logTagged("media", topic.id, "before_show");
            // The banner list is always empty here. Whatever the callback does synchronously
            // happens before listCache and stringStore are written.
            callback.onNewsRefreshed(topic, new ArrayList<BannerItem>(), this.useFullList ? newsList : list, topic.isVisible(), this.showFlag);
            manager.listCache.saveNews(topic.id, filledList);
            // A failure to serialize the response back to JSON is only printed; it does not undo
            // the earlier updates or notify the callback again.
            try {
                final String json = new FeedParser().toJson(feedResponse);
                manager.stringStore.put(topic.getKey(), json);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } else {
            callback.onError(topic, new ErrorCodeException(feedResponse.type));
            reportCode(feedResponse.type);
        }
    }
}
