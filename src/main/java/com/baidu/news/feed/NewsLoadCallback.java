/*
 * Parses a news list response for a topic and tag, saves each item as subscribe data, and gives
 * the parsed items to the NewsResultListener. The caller's list from construction is passed along
 * with them. A nonzero type, or a missing or empty list, is reported as an ErrorCodeException. Any
 * Throwable raised while parsing, saving or in onSuccess itself becomes onError with a
 * ParseException2.
 */
package com.baidu.news.feed;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser2;
import com.baidu.news.ad.api.TopNewsResponse;

import java.util.ArrayList;

class NewsLoadCallback extends StringResponseListener {
    private final NewsResultListener listener;
    /**
     * The caller's list; this class never reads or changes it and passes it back unchanged in
     * every callback.
     */
    private final ArrayList newsList;
    private final String tag;
    final SubscribeManagerImpl manager;
    private final String topicId;

    NewsLoadCallback(SubscribeManagerImpl manager, NewsResultListener listener, String topicid, String tag, ArrayList newsList) {
        this.manager = manager;
        this.listener = listener;
        this.topicId = topicid;
        this.tag = tag;
        this.newsList = newsList;
    }

    @Override
    public void onResponse(String response) {
        try {
            NewsListParser2 parser = new NewsListParser2();
            // The local newsList is the parsed response, while this.newsList is the caller's list.
            TopNewsResponse newsList = (TopNewsResponse) parser.parse(response);
            if (newsList.type != 0) {
                this.listener.onError(this.topicId, this.tag, this.newsList, new ErrorCodeException());
                return;
            }
            if (newsList.newsList == null || newsList.newsList.size() <= 0) {
                this.listener.onError(this.topicId, this.tag, this.newsList, new ErrorCodeException());
                return;
            }
            for (News news : newsList.newsList) {
                // Each item is stored under topic id, tag and its own id with the fixed kind
                // "news", its timestamp and its JSON form.
                this.manager.storage.saveSubscribeData(this.topicId, this.tag, news.newsId, "news", news.timestamp, news.toJsonString());
            }
            this.listener.onSuccess(this.topicId, this.tag, this.newsList, newsList.newsList);
        } catch (Throwable e) {
            this.listener.onError(this.topicId, this.tag, this.newsList, new ParseException2());
        }
    }
}
