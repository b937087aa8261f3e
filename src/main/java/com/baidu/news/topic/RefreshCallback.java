/*
 * Handles the server reply to the first-page request queued by TopicManagerImpl.refreshTopic. For
 * a common topic whose reply has type 0, it registers the topic if its key is new, replaces the
 * cached list with the items that have parts, resets paging state and notifies the listener. It
 * then stores the page as JSON under the topic key, which is what CacheLoadTask later reads back,
 * and calls deleteTopic on the database. Parse failures and nonzero type codes go to
 * onRefreshError and are reported.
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

class RefreshCallback extends StringResponseListener {
    final TopicManagerImpl owner;
    private final TopicListener listener;
    private final Topic topic;
    private final boolean validityFreshCache;

    RefreshCallback(TopicManagerImpl owner, TopicListener listener, Topic topic,
            boolean isvalidityFreshCache) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.topic = topic;
        validityFreshCache = isvalidityFreshCache;
    }

    @Override
    public void onResponse(String resp) {
        NewsPageResponse response = null;
        try {
            response = (NewsPageResponse) new NewsListParser().parseNewsList(resp);
        } catch (Throwable e) {
            this.listener.onRefreshError(topic, new ParseException2());
            reportThrowable(e);
            return;
        }

        if (response.type != 0) {
            if (this.listener != null) {
                this.listener.onRefreshError(topic,
                        new ErrorCodeException(response.type));
                reportCode(response.type);
            }
        } else {
            // For any other topic type a successful reply changes nothing and no callback is made.
            if ("common".equals(topic.getType())) {
                // 第一次刷新
                ArrayList<News> serverNews = response.newsList;
                String timestamp = response.timestamp;
                owner.notifyNewsLoaded(topic, serverNews);
                // This makes a refreshed topic findable through findTopic even if addTopic was
                // never called for it.
                if (!owner.topicsById.containsKey(topic.getKey())) {
                    owner.topicsById.put(topic.getKey(), topic);
                }
                // loadedCount is capped at the request page size of 20: a 35-item reply gives 20,
                // and a 12-item reply gives 12.
                int fetchSize = Math.min(20, response.newsList.size());
                ArrayList<News> newsNeedFilter = new ArrayList<News>(serverNews.size());
                topic.nidList.clear();
                for (int i = 0; i < serverNews.size(); i++) {
                    final News news = serverNews.get(i);
                    if (news.hasParts()) {
                        newsNeedFilter.add(news);
                    }
                    // Unlike the list stored in newsByTopic, nidList receives the id of every item
                    // in the reply, including those filtered out.
                    topic.nidList.add(news.newsId);
                }

                owner.newsByTopic.put(topic, newsNeedFilter);
                topic.loadedCount = fetchSize;
                topic.visible = response.hasMore;
                topic.timestamp = timestamp;
                // lastUpdate is the refresh time in epoch milliseconds, kept as a decimal string.
                topic.lastUpdate = String.valueOf(System.currentTimeMillis());

                if (this.listener != null) {
                    // The listener receives the filtered list together with the validity flag
                    // passed to refreshTopic, unchanged.
                    this.listener.onNewsRefreshed(topic, null, newsNeedFilter, this.validityFreshCache);
                }

                // If re-serialising the parsed page throws, the raw response text is stored
                // instead; CacheLoadTask parses whichever form was saved.
                String content = resp;
                try {
                    content = new NewsListParser().toJson(response);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                owner.prefs.put(topic.getKey(), content);
                owner.database.deleteTopic(topic);
            }
        }
    }
}
