/*
 * Loads a topic's cached feed JSON from the manager's StringStore and parses it. It then updates
 * the topic's loaded count, visibility and cursor, and always answers through onRefreshed on
 * whichever thread runs it.
 */
package com.baidu.news.vspush;

import android.text.TextUtils;

import com.baidu.news.ad.api.NewsFeedResponse;
import com.baidu.news.ad.api.NewsFeedResponseParser;
import com.baidu.news.model.MessageTopic;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class TopicLoadTask implements Runnable {
    final PushManagerImpl outer;
    private final MessageTopic topic;
    private final NewsCallback callback;

    TopicLoadTask(PushManagerImpl outer, MessageTopic topic, NewsCallback callback) {
        this.outer = outer;
        this.topic = topic;
        this.callback = callback;
    }


    @Override
    public void run() {

        // These defaults are used when nothing is cached or parsing fails: an empty list and
        // hasMore set to true.
        ArrayList<News> newsList = new ArrayList<News>();
        boolean hasMore = true;

        String cachedJson = outer.cache.get(topic.getKey());

        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                NewsFeedResponse newsFeedResponse = (NewsFeedResponse)new NewsFeedResponseParser()
                        .parse(cachedJson);
                if (newsFeedResponse != null) {
                    newsList = newsFeedResponse.news;
                    if (newsList == null) {
                        newsList = new ArrayList<News>();
                    }
                    // Capped at 20, so 35 cached items give 20 and 8 give 8.
                    topic.loadedCount = Math.min(20, newsList.size());
                    topic.visible = newsFeedResponse.hasMore;
                    // loadMoreTopic resumes from this cursor.
                    topic.timestamp = newsFeedResponse.cursor;
                    hasMore = newsFeedResponse.hasMore;
                    Utils.applyNewsStatesList(newsList);
                }
            } catch (Throwable e) {
                // Errors are only printed and the callback still runs; it gets the empty defaults
                // if the failure happened before the list was taken from the response.
                e.printStackTrace();
            }
        }

        if (callback != null) {
            callback.onRefreshed(newsList, hasMore);
        }

    }

}
