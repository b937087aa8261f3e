/*
 * Rebuilds a topic's news list from the JSON string that RefreshCallback saved in the string store
 * under the topic key, running on the thread started by refreshTopicAsync. The parsed list
 * replaces the topic's entry in the owner's newsByTopic map. The listener receives only the items
 * that have parts, and any parse failure gives it an empty list instead.
 */
package com.baidu.news.topic;

import com.baidu.news.ad.api.NewsListParser;
import com.baidu.news.ad.api.NewsPageResponse;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class CacheLoadTask implements Runnable {
    final TopicManagerImpl owner;
    private Topic topic = null;
    private TopicListener listener = null;

    public CacheLoadTask(TopicManagerImpl topicManager, Topic topic, TopicListener listener) {
        super();
        this.owner = topicManager;
        this.topic = topic;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.topic != null && this.listener != null) {
            final String prefsContent = owner.prefs.get(this.topic.getKey());
            // Nothing is reported when no string is stored or the topic is not of type common, so
            // in those cases the listener is never called.
            if (!Utils.isEmpty(prefsContent)
                    && "common".equals(this.topic.getType())) {
                NewsPageResponse response;
                try {
                    response =
                            (NewsPageResponse) new NewsListParser().parseNewsList(prefsContent);
                    owner.newsByTopic.put(this.topic, response.newsList);
                    this.topic.visible = response.hasMore;
                    // loadedCount counts every parsed item, including those filtered out below;
                    // since newsByTopic holds the whole list, the next loadMore finds no cached
                    // items left and goes to the network.
                    this.topic.loadedCount = response.newsList.size();

                    // 返回过滤后的数据
                    ArrayList<News> newsNeedFilter = new ArrayList<News>();
                    for (int i = 0; i < response.newsList.size(); i++) {
                        final News news = response.newsList.get(i);
                        if (news.hasParts()) {
                            newsNeedFilter.add(news);
                        }
                    }

                    this.listener.onNewsLoaded(this.topic, null, newsNeedFilter);
                } catch (Throwable e) {
                    // Any Throwable lands here, including a failed cast, and the listener is still
                    // called with an empty list.
                    this.listener.onNewsLoaded(this.topic, null, new ArrayList<News>());
                }
            }
        }
    }
}
