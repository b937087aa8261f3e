/*
 * Handles the response to a load-more request that fetched details for the untitled items of the
 * next page. It parses the body, replaces matching items in the manager's news list for the topic
 * in place, then hands the next window of up to 20 positions, titled items only, to the callback
 * and advances the topic's loaded count. Parse failures and nonzero response types go to
 * onLoadMoreError and are reported.
 */
package com.baidu.news.topic3;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser2;
import com.baidu.news.ad.api.TopNewsResponse;

import java.util.ArrayList;

class LoadMoreCallback extends StringResponseListener {
    
    final TopicManagerImpl manager;
    private final TopicNewsCallback callback;
    private final InfoTopic topic;

    LoadMoreCallback(TopicManagerImpl manager, TopicNewsCallback callback, InfoTopic topic) {
        this.manager = manager;
        this.callback = callback;
        this.topic = topic;
    }

    @Override
    public void onResponse(final String jsonString) {
        TopNewsResponse response = null;
        NewsListParser2 dataParser = new NewsListParser2();
        try {
            response = (TopNewsResponse) dataParser.parse(jsonString);
        } catch (Throwable e) {
            callback.onLoadMoreError(topic, new ParseException2());
            reportThrowable(e);
            return;
        }

        if (response.type == 0) {
            ArrayList<News> newsFromServer = response.newsList;
            // Items that came back with parts are returned for saving to the list cache below; the
            // others get cached parts appended in place.
            ArrayList<News> newsToSave = manager.mergeLocalNews(topic, newsFromServer);

            // This is the manager's own list, so the set calls below change shared state seen by
            // loadMoreNews and fillCachedNews.
            ArrayList<News> matches = manager.newsByTopic.get(topic);
            for (int index = 0; index < newsFromServer.size(); index++) {
                News fromServer = newsFromServer.get(index);
                // indexOf uses News.equals; a returned item not already in the topic's list is
                // ignored rather than appended.
                int indx = matches.indexOf(fromServer);
                if (indx != -1) {
                    matches.set(matches.indexOf(fromServer), fromServer);
                }
            }

            ArrayList<News> allNews = new ArrayList<News>();

            int startCount = topic.loadedCount;
            // The window starts at the current loaded count, e.g. loadedCount 20 with 45 items
            // gives positions 20 to 39 and a new loadedCount of 40; with 30 items it ends at 30.
            int endCount = Math.min(topic.loadedCount + 20, matches.size());

            for (int i = startCount; i < endCount; i++) {
                News newsObj = matches.get(i);
                // Untitled positions are skipped but still counted in loadedCount, so the callback
                // can get fewer than 20 items.
                if (newsObj != null && newsObj.hasTitle()) {
                    allNews.add(matches.get(i));
                }
            }

            topic.loadedCount = endCount;
            // hasMore here is the topic's visibility flag, not a comparison of loadedCount with
            // totalCount.
            callback.onMoreNews(topic, allNews, topic.isVisible());
            manager.newsCache.saveNews(topic.id, newsToSave);

        } else {
            callback.onLoadMoreError(topic, new ErrorCodeException(response.type));
            reportCode(response.type);
        }

    }

}
