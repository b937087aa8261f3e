/*
 * Handles the first page of search results from requestSearchResults or the deprecated
 * requestSearchResultsEx. A parsed TimelineResponse becomes the topic's whole cached list,
 * sentiment and push beans, resets its paging state and removes the topic from the database, and
 * then the caller gets onResultWithFlag. Afterwards the full list may be saved to the article
 * cache. The response is also written back as JSON for LocalTopicLoader, with a preference flag
 * marking the topic. A parse failure or a non-zero type goes to onError.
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

class SearchResponseCallback extends StringResponseListener {
    final SearchManager2 manager;
    private final SearchResultCallback listener;
    private final String keyword;
    /**
     * True only from requestSearchResultsEx; it selects the server's hasMore instead of the
     * loaded-versus-total test and leaves totalCount untouched.
     */
    private final boolean isRefresh;
    /**
     * Comes from saveDb or loadAll. When set, the caller gets the unfiltered list and the list is
     * saved to newsCache.
     */
    private final boolean cacheResult;
    private final boolean forceFlag;
    
    SearchResponseCallback(final SearchManager2 searchManager2, final SearchResultCallback callback,
            final String keyword, final boolean isRefreshOperation, final boolean cacheReturnedResult,
            final boolean forceDelaySearchFalseValue) {
        manager = searchManager2;
        listener = callback;
        this.keyword = keyword;
        isRefresh = isRefreshOperation;
        cacheResult = cacheReturnedResult;
        forceFlag = forceDelaySearchFalseValue;
    }

    @Override
    public void onResponse(final String result) {
        TimelineResponse resp = null;
        try {
            resp = (TimelineResponse) new TimelineParser().parse(result);
        } catch (Throwable t) {
            // Something is wrong.
            listener.onError(keyword, new ParseException2());
            reportThrowable(t);
            return;
        }

        if (resp.type == 0) {
            SearchTopic sTopic = manager.findTopic(keyword);
            ArrayList<News> list = resp.newsList;

            int total = list.size();
            ArrayList<News> newNewsList = new ArrayList<News>();

            for (int i = 0; i < total; i++) {
                News item = list.get(i);
                // Every entry is retyped, untitled ones included, so the stored list carries the
                // same type.
                item.type = 7;
                if (item.hasTitle()) {
                    newNewsList.add(item);
                    if (!item.hasParts()) {
                        manager.mergeCachedNews(sTopic, item);
                    }
                }
            }
            if (sTopic != null) {
                sTopic.loadedCount = Math.min(20, (list == null) ? 0 : list.size());
                sTopic.visible = resp.hasMore;
                if (!isRefresh) {
                    // The non-refresh path sets totalCount to the number returned, so has-more
                    // means more than 20 came back: 50 items give 20 < 50, true, while 12 give 12
                    // < 12, false.
                    sTopic.totalCount = list.size();
                }
                sTopic.timestamp = resp.status;

                // The unfiltered list is stored so that later paging can find untitled entries and
                // fetch them by id.
                manager.newsByTopic.put(sTopic, list);
                manager.sentimentByTopic.put(sTopic, resp.sentiment);
                manager.pushBeansByTopic.put(sTopic, resp.pushBeans);

                manager.topicStorage.deleteSearchTopic(sTopic);
            }

            if (listener != null) {
                listener.onResultWithFlag(keyword, (cacheResult ? list : newNewsList), resp.sentiment, resp.pushBeans,
                        (isRefresh ? resp.hasMore : (sTopic != null && sTopic.loadedCount < sTopic.totalCount)), forceFlag);
            }

            if (cacheResult && sTopic != null) {
                manager.newsCache.saveNews(sTopic.id, list);
            }

            // This runs after the caller has been notified, so a failure while serialising or
            // storing only prints a trace and does not change the delivered result.
            TimelineParser parser;
            try {
                parser = new TimelineParser();
                manager.responseCache.put(manager.buildSearchKey(keyword), parser.toJson(resp));
                manager.preferences.putBoolean(sTopic.getKey(), true);
                manager.preferences.commit();
            } catch (Throwable t) {
                t.printStackTrace();
            }

        } else {
            // Something is wrong.
            listener.onError(keyword, new ErrorCodeException(resp.type));
            reportCode(resp.type);
        }
    }
}
