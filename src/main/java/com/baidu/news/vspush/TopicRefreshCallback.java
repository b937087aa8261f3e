/*
 * Parses the first page. On type 0 it caches the raw reply, resets the topic's paging state and
 * passes the news to the callback; a parse failure or a non-zero type goes to onFailure and is
 * reported.
 */
package com.baidu.news.vspush;

import com.baidu.news.ad.api.NewsFeedResponse;
import com.baidu.news.ad.api.NewsFeedResponseParser;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.MessageTopic;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Handles the first page of the pushed-message list. The reply is cached under the topic's key,
 * where TopicLoadTask reads it back, and the topic keeps the paging state that
 * PushManagerImpl.loadMoreTopic continues from.
 */
class TopicRefreshCallback extends StringResponseListener {
    final PushManagerImpl outer;
    private final NewsCallback callback;
    private final MessageTopic topic;

    TopicRefreshCallback(PushManagerImpl outer, NewsCallback callback, MessageTopic topic) {
        super();
        this.outer = outer;
        this.callback = callback;
        this.topic = topic;
    }

    @Override
    public void onResponse(String response) {
        NewsFeedResponse result;
        try {
            result = (NewsFeedResponse) new NewsFeedResponseParser().parse(response);
        } catch (Throwable e) {
            callback.onFailure(new ParseException2());
            reportThrowable(e);
            return;
        }
        // Only a successful reply reaches the cache, so a failed refresh leaves the cache
        // untouched.
        if (result.type != 0) {
            callback.onFailure(new ErrorCodeException(result.type));
            reportCode(result.type);
            return;
        }
        ArrayList<News> newsList = result.news;
        outer.cache.put(topic.getKey(), response);
        // Set rather than added to, since a refresh starts the list over: a first page of 20
        // leaves 20, whatever was loaded before.
        topic.loadedCount = newsList.size();
        topic.visible = result.hasMore;
        // The reply's cursor is where the next load-more continues.
        topic.timestamp = result.cursor;
        Utils.applyNewsStatesList(newsList);
        callback.onMoreNewsLoaded(newsList, result.hasMore);
    }
}
