/*
 * Handles a page of news for a topic. On type 0 it puts each item into the manager's news cache
 * and passes the list to onListLoaded with the fromid and loadMore flag it was built with. Any
 * Throwable from parsing becomes onError with ParseException2 and goes to reportThrowable. A
 * nonzero type becomes onError with an ErrorCodeException carrying the type and goes to
 * reportCode.
 */
package com.baidu.news.feed;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser2;
import com.baidu.news.ad.api.TopNewsResponse;

import java.util.Iterator;

class TopicNewsCallback extends StringResponseListener {
    private final String fromid;
    private final NewsPageCallback listener;
    private final boolean loadMore;
    final SubscribeManagerImpl manager;
    private final String topicId;

    TopicNewsCallback(SubscribeManagerImpl manager, NewsPageCallback callback, String id, String fromid, boolean loadMore) {
        this.manager = manager;
        this.listener = callback;
        this.topicId = id;
        this.fromid = fromid;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(String response) {
        TopNewsResponse newsList;
        try {
            newsList = (TopNewsResponse) new NewsListParser2().parse(response);
        } catch (Throwable e) {
            this.listener.onError(this.topicId, this.fromid, new ParseException2());
            reportThrowable(e);
            return;
        }
        // Every item is cached whether or not it has a title, unlike the topic info callbacks,
        // which cache only titled News.
        if (newsList.type == 0) {
            Iterator it = newsList.newsList.iterator();
            while (it.hasNext()) {
                News news = (News) it.next();
                this.manager.newsCache.put(news.newsId, news);
            }
            if (this.listener != null) {
                this.listener.onListLoaded(this.topicId, this.fromid, newsList.newsList, this.loadMore);
            }
            return;
        }
        this.listener.onError(this.topicId, this.fromid, new ErrorCodeException(newsList.type));
        reportCode(newsList.type);
    }
}
