/*
 * Handles the server reply to a load-more request queued by TopicManagerImpl.loadMore. For a
 * common topic whose reply has type 0, the page is filtered to items with parts and appended to
 * the topic's cached list. The topic's visible, timestamp, loadedCount and nidList are then
 * updated, and the listener gets the unfiltered page. Parse failures and nonzero type codes go to
 * onMoreError and are reported through the base listener.
 */
package com.baidu.news.topic;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser;
import com.baidu.news.ad.api.NewsPageResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;

import java.util.ArrayList;

class LoadMoreCallback extends StringResponseListener {
    final TopicManagerImpl owner;
    private final TopicListener listener;
    private final Topic topic;

    LoadMoreCallback(TopicManagerImpl topicManager, TopicListener callback, Topic topic) {
        super();
        this.owner = topicManager;
        this.listener = callback;
        this.topic = topic;
    }

    @Override
    public void onResponse(String resp) {
        NewsPageResponse response = null;
        try {
            response = (NewsPageResponse) new NewsListParser().parseNewsList(resp);
        } catch (Throwable e) {
            this.listener.onMoreError(topic, new ParseException2());

            reportThrowable(e);
            return;
        }
        // A nonzero type is the server's error code, passed on inside an ErrorCodeException; it is
        // reported only when a listener is set.
        if (response.type != 0) {
            if (this.listener != null) {
                this.listener.onMoreError(topic, new ErrorCodeException(response.type));
                reportCode(response.type);
            }
        } else {
            // For any other topic type a successful reply changes nothing and no callback is made.
            if ("common".equals(topic.getType())) {
                ArrayList<News> serverNews = response.newsList;
                owner.notifyNewsLoaded(topic, serverNews);
                // This is the same list object stored in newsByTopic, so the addAll below updates
                // the cache in place.
                ArrayList<News> list = owner.newsByTopic.get(topic);
                topic.visible = response.hasMore;
                // This timestamp is what the next network loadMore sends in its PagingNewsRequest.
                topic.timestamp = response.timestamp;

                ArrayList<News> newsNeedFilter = new ArrayList<News>(serverNews.size());
                for (int i = 0; i < serverNews.size(); i++) {
                    final News news = serverNews.get(i);
                    if (news.hasParts()) {
                        newsNeedFilter.add(news);
                    }
                }

                list.addAll(newsNeedFilter);
                // The count grows by the full page size, not by the number appended: a page of 20
                // in which 15 items have parts adds 15 items to the list and 20 to loadedCount.
                topic.loadedCount += serverNews.size();
                // nidList is rebuilt from the merged cached list, so it ends up holding the ids of
                // kept items only, in list order.
                topic.nidList.clear();
                for (int i = 0; i < list.size(); i++) {
                    News news = list.get(i);
                    topic.nidList.add(news.newsId);
                }
                if (this.listener != null) {
                    this.listener.onMoreLoaded(topic, null, serverNews);
                }
            }
        }
    }
}
