package com.baidu.news.tag;

import com.baidu.news.error.DataParseException;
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
        AppLog.logTagged("tag", topic.name, "refresh_ok");
        FeedResponse result = null;
        try {
            result = (FeedResponse) new FeedParser().parse(response);
        } catch (Throwable e) {
            listener.onError(topic, new DataParseException());
            reportThrowable(e);
            return;
        }

        if (result.errno == 0) {
            AppLog.logTagged("tag", topic.name, "parse_ok");
            ArrayList<News> newsForDisplay = null;
            ArrayList<News> cachedNews = new ArrayList<News>();

            //保存标签
            this.manager.tagReadStore.saveTags(topic.name, result.tags);

            String tpTimestamp = result.timestamp;
            ArrayList<News> newsForStore = result.newsList;
            final int gotNumber = 20;
            newsForDisplay = TagTopicManagerImpl.filterNews(manager, topic,
                    newsForStore.subList(0, Math.min(pageSize, result.newsList.size())));

            this.manager.sessionStore.setTopicLoaded(topic.getKey(), true);
            this.manager.sessionStore.commit();

            for (int i = 0; i < newsForStore.size(); ++i) {
                News news = newsForStore.get(i);
                if (i < gotNumber) {
                    if (news.isValid()) {
                        cachedNews.add(news);
                    }
                }
            }

            {
                this.manager.newsByTopic.put(topic, newsForStore);
                this.manager.sentimentByTopic.put(topic, result.sentiment);
                this.manager.pushByTopic.put(topic, result.push);
                this.manager.statsByTopic.put(topic, result.stats);
                topic.loadedCount = Math.min(gotNumber, newsForStore.size());

                topic.timestamp = tpTimestamp;
                topic.lastUpdate = System.currentTimeMillis() + "";
                topic.nidList.clear();
                for (int i = 0; i < newsForStore.size(); i++) {
                    News news = newsForStore.get(i);
                    topic.nidList.add(news.nid);
                }
                topic.totalCount = newsForStore.size();

                this.manager.topicDb.saveTopic(topic);
                if (listener != null) {
                    NewsPageData data = new NewsPageData(null, result.sentiment, result.push,
                            result.stats);
                    AppLog.logTagged("tag", topic.name, "before_show");
                    listener.onLoadedWithFlags(topic,this.manager.tagReadStore.loadTags(topic.name),
                            (!useCache) ? cachedNews : newsForStore,
                            data, topic.isVisible(), showResult);
                }
            }

            // 保存新闻数据
            this.manager.newsRepository.saveNews(topic.name, newsForDisplay);

            // 序列化失败时缓存原始响应
            String json = response;
            try {
                json = new FeedParser().toJson(result);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            this.manager.tagSubscriber.cacheResponse(topic.getKey(), json);
        } else {
            listener.onError(topic, new ErrorCodeException(result.errno));
            reportCode(result.errno);
        }
    }
}
