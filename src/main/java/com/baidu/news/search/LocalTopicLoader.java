/*
 * Restores a search topic from the raw JSON response saved for its keyword; requestSearch runs it
 * on a new thread when the in-memory cache yields nothing. A parsed snapshot repopulates the
 * manager's news, sentiment and push-bean maps for the topic and resets its paging state, then the
 * first page is delivered through onResult. Every path, including a missing snapshot or a parse
 * failure, ends in one onResult call when a listener is given, and that call runs on the loader's
 * thread.
 */
package com.baidu.news.search;

import android.text.TextUtils;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.SearchTopic;
import com.baidu.news.model.Sentiment;
import com.baidu.news.ad.api.TimelineParser;
import com.baidu.news.ad.api.TimelineResponse;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class LocalTopicLoader implements Runnable {
    final SearchManager2 manager;
    private final String keyword;
    private final SearchTopic topic;
    private final SearchResultCallback listener;
    
    LocalTopicLoader(final SearchManager2 searchManager2, final String keyword, final SearchTopic searchTopic,
            final SearchResultCallback callback) {
        manager = searchManager2;
        this.keyword = keyword;
        topic = searchTopic;
        listener = callback;
    }

    @Override
    public void run() {
        ArrayList<BannerItem> bannerList = new ArrayList<BannerItem>();
        ArrayList<News> newsList = new ArrayList<News>();
        boolean isVisible = true;

        // The key is built with buildSearchKey, the same key SearchResponseCallback writes under.
        String response = manager.responseCache.get(manager.buildSearchKey(keyword));
        if (!TextUtils.isEmpty(response)) {
            try {
                TimelineResponse obj = (TimelineResponse) new TimelineParser().parse(response);
                if (obj != null) {
                    ArrayList<News> cachedList = obj.newsList;
                    // A snapshot without a list still installs an empty list, so later paging
                    // finds an entry for the topic.
                    if (cachedList == null) {
                        cachedList = new ArrayList<News>();
                    }
                    manager.newsByTopic.put(topic, cachedList);
                    manager.sentimentByTopic.put(topic, obj.sentiment);
                    manager.pushBeansByTopic.put(topic, obj.pushBeans);

                    // Only the first 20 stored entries form the first page: 35 entries give
                    // loadedCount 20, and 8 give 8. Untitled entries are delivered too, unlike in
                    // fetchCachedNews.
                    topic.loadedCount = Math.min(20, cachedList.size());
                    topic.visible = obj.hasMore;
                    topic.timestamp = obj.status;
                    isVisible = obj.hasMore;
                    for (int i = 0; i < topic.loadedCount; i++) {
                        newsList.add(cachedList.get(i));
                    }
                    Utils.applyNewsStatesList(newsList);
                }
                if (listener != null) {
                    listener.onResult(keyword, newsList, obj != null ? obj.sentiment : new Sentiment(),
                            obj != null ? obj.pushBeans : new PushBeans(), obj != null ? isVisible : topic.visible);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    // Any failure yields an empty page with the topic's previous visible flag
                    // instead of an error callback.
                    listener.onResult(keyword, new ArrayList<News>(), new Sentiment(), new PushBeans(), topic.visible);
                }
            }
        } else {
            if (listener != null) {
                listener.onResult(keyword, new ArrayList<News>(), new Sentiment(), new PushBeans(), topic.visible);
            }
        }
    }
}
