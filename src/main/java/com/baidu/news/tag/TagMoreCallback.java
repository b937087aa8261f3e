/*
 * Handles the response for a tag topic's next page. The body is parsed, and a parse failure or a
 * nonzero type is sent to the listener's onMoreError and reported. On type 0 the fresh items
 * overwrite their matches in the manager's stored list for the topic. The next window of up to 20
 * titled items after loadedCount goes to the listener, and the filtered items are saved to the
 * news repository.
 */
package com.baidu.news.tag;

import com.baidu.news.error.ParseException2;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser2;
import com.baidu.news.ad.api.TopNewsResponse;

import java.util.ArrayList;

class TagMoreCallback extends StringResponseListener {
    final TagTopicManagerImpl manager;
    private final TagTopicListener listener;
    private final TagTopic topic;

    TagMoreCallback(final TagTopicManagerImpl manager, final TagTopicListener listener, final TagTopic topic) {
        this.manager = manager;
        this.listener = listener;
        this.topic = topic;
    }

    @Override
    public void onResponse(final String response) {
        TopNewsResponse result = null;
        try {
            result = (TopNewsResponse) new NewsListParser2().parse(response);
        } catch (Throwable e) {
            listener.onMoreError(topic, new ParseException2());
            reportThrowable(e);
            return;
        }

        if (result.type == 0) {
            ArrayList<News> newsForStore = result.newsList;
            ArrayList<News> newsforDisplay = manager.filterNews(topic, newsForStore);
            // Requires an earlier refresh or cache load to have put this topic's list in
            // newsByTopic.
            ArrayList<News> newsTopic = this.manager.newsByTopic.get(topic);
            {
                //用新数据替换列表中的对应新闻
                for (int i = 0; i < newsForStore.size(); ++i) {
                    News news = newsForStore.get(i);
                    news.type = 22;
                    // Each fresh item must already be in the stored list, matched by equals;
                    // otherwise indexOf gives -1 and set throws.
                    newsTopic.set(newsTopic.indexOf(news), news);
                }
            }
            ArrayList<News> cachedNews = new ArrayList<News>();
            int gotCount = topic.loadedCount + 20;
            // Example: loadedCount 20 and 35 stored items give indices 20 to 34, and loadedCount
            // becomes 35.
            int endIndex = Math.min(gotCount, newsTopic.size());

            for (int i = topic.loadedCount; i < endIndex; ++i) {
                News news = newsTopic.get(i);
                if (news != null && news.hasTitle())
                    cachedNews.add(news);
            }
            topic.loadedCount = endIndex;

            if (this.listener != null) {
                this.listener.onMoreLoaded(topic, cachedNews, topic.isVisible());
            }

            // 保存新闻数据
            this.manager.newsRepository.saveNews(topic.id, newsforDisplay);
        } else {
            this.listener.onMoreError(topic, new ErrorCodeException(result.type));
            reportCode(result.type);
        }
    }

}
