/*
 * Handles a paging response for a search topic, sent by requestMore in append mode or by
 * requestLatest in replace mode. The body is parsed as a TimelineResponse. Titled items are kept,
 * gain cached parts through mergeCachedNews, and the topic's loadedCount, visible flag and
 * timestamp advance. Append mode adds the items to the topic's cached list and replaces its
 * sentiment and push beans; replace mode swaps them into matching cached entries. The caller then
 * gets onLoadResult, or onLoadError on a parse failure or a non-zero type.
 */
package com.baidu.news.search;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.model.SearchTopic;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.TimelineParser;
import com.baidu.news.ad.api.TimelineResponse;

import java.util.ArrayList;

class LoadMoreCallback extends StringResponseListener {
    final SearchManager2 manager;
    private final SearchResultCallback listener;
    private final String keyword;
    private final boolean isAppend;
    
    LoadMoreCallback(final SearchManager2 searchManager2, final SearchResultCallback callback, final String keyword,
            final boolean appendOperation) {
        manager = searchManager2;
        listener = callback;
        this.keyword = keyword;
        isAppend = appendOperation;
    }

    @Override
    public void onResponse(final String result) {
        TimelineResponse resp = null;
        try {
            resp = (TimelineResponse) new TimelineParser().parse(result);
        } catch (Throwable t) {
            // Something is wrong.
            listener.onLoadError(keyword, new ParseException2());
            reportThrowable(t);
            return;
        }

        // A type of 0 is the only success case; any other value goes to the error branch at the
        // end.
        if (resp.type == 0) {
            // load more successfully.
            SearchTopic sTopic = manager.findTopic(keyword);
            ArrayList<News> newsList = resp.newsList;
            ArrayList<News> newList = new ArrayList<News>();

            for (int i = 0; i < newsList.size(); i++) {
                News news = newsList.get(i);
                if (news.hasTitle()) {
                    newList.add(news);
                    if (!news.hasParts()) {
                        manager.mergeCachedNews(sTopic, news);
                    }
                }
            }
            // Update the topic's paging state.
            if (sTopic != null) {
                // loadedCount counts every returned entry, untitled ones too: 20 returned with 3
                // untitled advance it by 20 while only 17 are delivered.
                sTopic.loadedCount += newsList.size();
                sTopic.visible = resp.hasMore;
                sTopic.timestamp = resp.status;
            }

            // Without a topic there is no cached list to update, so the filtered items go straight
            // to the caller with the server's hasMore.
            if (sTopic == null) {
                listener.onLoadResult(keyword, newList, resp.sentiment, resp.pushBeans, resp.hasMore);
                return;
            }

            if (this.isAppend) {
                // The topic must already have a cached list here; loadTopic, loadTopicsFromStorage
                // and the response callbacks install one for each topic.
                manager.newsByTopic.get(sTopic).addAll(newList);
                manager.sentimentByTopic.put(sTopic, resp.sentiment);
                manager.pushBeansByTopic.put(sTopic, resp.pushBeans);
            } else {
                ArrayList<News> items = manager.newsByTopic.get(sTopic);
                for (int i = 0; i < newList.size(); i++) {
                    News item = newList.get(i);
                    // Each returned item replaces the equal one already cached. An item with no
                    // match is skipped.
                    int index = items.indexOf(item);
                    if (index >= 0) {
                        items.set(index, item);
                    }
                }
            }

            // Append mode uses the server's hasMore. Replace mode compares loadedCount with
            // totalCount using <.
            listener.onLoadResult(keyword, newList, resp.sentiment, resp.pushBeans,
                    (this.isAppend ? resp.hasMore : (sTopic.loadedCount < sTopic.totalCount)));
        } else {
            // Something is wrong.
            listener.onLoadError(keyword, new ErrorCodeException(resp.type));
            reportCode(resp.type);
        }
    }
}
