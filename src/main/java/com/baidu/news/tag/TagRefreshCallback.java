/*
 * Handles a tag topic refresh response. When parsing gives type 0, the code stores the topic's
 * tags, marks the topic's key in the session store and replaces the manager's per-topic news and
 * feed data. It then resets the topic's paging, timestamps and news-id list, persists the topic,
 * notifies the listener and saves the filtered first page to the repository. Last, it caches the
 * response as JSON under the topic key, where TagCacheLoader reads it back. A parse failure or a
 * nonzero type goes to onError and is reported.
 */
package com.baidu.news.tag;

import com.baidu.news.error.ParseException2;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;
import com.baidu.news.ui.NewsPageData;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class TagRefreshCallback extends StringResponseListener {
    final TagTopicManagerImpl manager;
    private final TagTopic topic;
    private final TagTopicListener listener;
    private final int pageSize;
    private final boolean useCache, showResult;

    TagRefreshCallback(final TagTopicManagerImpl manager, final TagTopic topic, final TagTopicListener listener,
                       final int pageSize, final boolean useCache, final boolean showResult) {
        this.manager = manager;
        this.topic = topic;
        this.listener = listener;
        this.pageSize = pageSize;
        this.useCache = useCache;
        this.showResult = showResult;
    }

    @Override
    public void onResponse(final String response) {
        AppLog.logTagged("tag", topic.id, "refresh_ok");
        FeedResponse result = null;
        try {
            result = (FeedResponse) new FeedParser().parse(response);
        } catch (Throwable e) {
            listener.onError(topic, new ParseException2());
            reportThrowable(e);
            return;
        }

        if (result.type == 0) {
            AppLog.logTagged("tag", topic.id, "parse_ok");
            ArrayList<News> newsForDisplay = null;
            ArrayList<News> cachedNews = new ArrayList<News>();

            //保存标签
            this.manager.tagReadStore.putTopics(topic.id, result.tagList);

            String tpTimestamp = result.timestamp;
            ArrayList<News> newsForStore = result.newsList;
            final int gotNumber = 20;
            newsForDisplay = manager.filterNews(topic,
                    newsForStore.subList(0, Math.min(pageSize, result.newsList.size())));

            this.manager.sessionStore.putBoolean(topic.getKey(), true);
            this.manager.sessionStore.commit();

            for (int i = 0; i < newsForStore.size(); ++i) {
                News news = newsForStore.get(i);
                if (i < gotNumber) {
                    if (news.hasTitle()) {
                        cachedNews.add(news);
                    }
                }
            }

            {
                this.manager.newsByTopic.put(topic, newsForStore);
                this.manager.sentimentByTopic.put(topic, result.sentiment);
                this.manager.pushByTopic.put(topic, result.pushBeans);
                this.manager.statsByTopic.put(topic, result.recommendation);
                // Paging restarts after the first 20: 35 items give loadedCount 20 and, below,
                // totalCount 35, which leaves more pages for TagMoreCallback.
                topic.loadedCount = Math.min(gotNumber, newsForStore.size());

                topic.timestamp = tpTimestamp;
                // Stored as the epoch-millisecond value in text form.
                topic.lastUpdate = System.currentTimeMillis() + "";
                topic.nidList.clear();
                for (int i = 0; i < newsForStore.size(); i++) {
                    News news = newsForStore.get(i);
                    topic.nidList.add(news.newsId);
                }
                topic.totalCount = newsForStore.size();

                this.manager.topicDb.updateTagTopic(topic);
                if (listener != null) {
                    NewsPageData data = new NewsPageData(null, result.sentiment, result.pushBeans,
                            result.recommendation);
                    AppLog.logTagged("tag", topic.id, "before_show");
                    // Banners are the tags stored above. Without useCache the listener gets the
                    // first 20 titled items, and with it the full list; the page data carries no
                    // news of its own.
                    listener.onLoadedWithFlags(topic,this.manager.tagReadStore.getCachedTopics(topic.id),
                            (!useCache) ? cachedNews : newsForStore,
                            data, topic.isVisible(), showResult);
                }
            }

            // 保存新闻数据
            this.manager.newsRepository.saveNews(topic.id, newsForDisplay);

            // 序列化失败时缓存原始响应
            String json = response;
            // If toJson throws, the raw response string is cached instead, so the cache loader can
            // still parse it.
            try {
                json = new FeedParser().toJson(result);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            this.manager.responseCache.put(topic.getKey(), json);
        } else {
            listener.onError(topic, new ErrorCodeException(result.type));
            reportCode(result.type);
        }
    }
}
