/*
 * Handles the reply to a load-more request by ID. It parses the body, writes the returned items
 * back into the topic's stored list, then hands the next window of up to 20 positions to the
 * listener and saves the resolved items to the repository. A parse failure or a nonzero type goes
 * to onLoadMoreFailed instead.
 */
package com.baidu.news.mediarank;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser2;
import com.baidu.news.ad.api.TopNewsResponse;
import com.baidu.news.ui.MediaRankForwardTopic;

import java.util.ArrayList;

class LoadMoreCallback extends StringResponseListener {
    private final TopicLoadListener listener;

    private final MediaRankForwardTopic topic;

    final MediaRankForwardManagerImpl outer;

    LoadMoreCallback(MediaRankForwardManagerImpl manager, TopicLoadListener listener, MediaRankForwardTopic topic) {
        super();
        this.outer = manager;
        this.listener = listener;
        this.topic = topic;
    }

    @Override
    public void onResponse(String response) {
        TopNewsResponse newsResponse;
        try {
            newsResponse = (TopNewsResponse) new NewsListParser2().parse(response);
        } catch (Throwable e) {
            // The listener gets a fresh ParseException2, while the original throwable is reported
            // separately.
            this.listener.onLoadMoreFailed(this.topic, new ParseException2());
            this.reportThrowable(e);
            return;
        }

        if (newsResponse.type == 0) {
            ArrayList<News> newsList = newsResponse.newsList;
            ArrayList<News> initialNews = MediaRankForwardManagerImpl.resolveAccess(this.outer, this.topic, newsList);
            ArrayList<News> existedList = this.outer.topicNewsMap.get(this.topic);
            for (int i = 0; i < newsList.size(); i++) {
                News news = newsList.get(i);
                // Each returned item replaces the equal entry already in the stored list, found by
                // indexOf; returned items with no match are ignored.
                int index = existedList.indexOf(news);
                if (index != -1) {
                    existedList.set(index, news);
                }
            }
            ArrayList<News> moreList = new ArrayList<News>();
            // The window restarts at loadedCount, the same one loadMoreNews scanned: with
            // loadedCount 20 and 35 stored items, positions 20 to 34 are read.
            int end = Math.min(this.topic.loadedCount + 20, existedList.size());
            int i = this.topic.loadedCount;
            for (; i < end; i++) {
            	News news=existedList.get(i);
            	if(news!=null&&news.hasTitle()){
            		 moreList.add(existedList.get(i));
            	}
            }
            // loadedCount advances past every scanned position, including null or untitled ones
            // left out of moreList.
            this.topic.loadedCount = end;
            this.listener.onMoreLoaded(this.topic, moreList, this.topic.isVisible());
            this.outer.newsRepository.saveNews(this.topic.id, initialNews);
        } else {
            this.listener.onLoadMoreFailed(this.topic, new ErrorCodeException(newsResponse.type));
            this.reportCode(newsResponse.type);
        }
    }

}
