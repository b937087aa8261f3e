/*
 * Handles a load-more response for one channel. A parse failure or a non-zero type code becomes
 * ParseException2 or ErrorCodeException for onLoadMoreFailed and is reported. On code 0 the new
 * items are appended to the channel's list in newsListMap, and loadedCount grows by their count so
 * they count as shown. The cursor and hasMore are then taken from the response for the next
 * request.
 */
package com.baidu.news.source;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsFeedResponse;
import com.baidu.news.ad.api.NewsFeedResponseParser;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;

import java.util.ArrayList;

/**
 * 加载更多的响应回调
 */
class LoadMoreResponseTask extends StringResponseListener {

    final NewsDataSourceImpl owner;
    private final NewsLoadListener listener;
    private final NewsClass newsClass;

    /**
     * Constructor
     */
    LoadMoreResponseTask(final NewsDataSourceImpl owner, final NewsLoadListener listener,
                         final NewsClass newsClass) {
        this.owner = owner;
        this.listener = listener;
        this.newsClass = newsClass;
    }

    @Override
    public void onResponse(String content) {
        NewsFeedResponse response = null;
        try {
            response = (NewsFeedResponse) new NewsFeedResponseParser().parse(content);
        } catch (Throwable tr) {
            listener.onLoadMoreFailed(newsClass, new ParseException2());
            reportThrowable(tr);
            return;
        }
        final int code = response.type;

        if (code == 0) {
            ArrayList<News> newsList = response.news;
            ArrayList<News> validNews = owner.mergeNewsList(newsClass, newsList);

            ArrayList<News> dataList = owner.newsListMap.get(newsClass);
            dataList.addAll(newsList);
            newsClass.hasMore = response.hasMore;
            newsClass.cursor = response.cursor;
            newsClass.loadedCount += newsList.size();
            // nidList is cleared and refilled from the whole list, so it holds one id per item in
            // list order, duplicates included.
            newsClass.nidList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                News news = dataList.get(i);
                newsClass.nidList.add(news.newsId);
            }
            //notify callback
            if (listener != null) {
                // The listener hears only after the channel state is updated, and the list cache
                // is written after it returns.
                listener.onLoadMoreSucceeded(newsClass, newsList, newsClass.hasMore);
            }
            owner.newsStore.saveNews(newsClass.id, validNews);
        } else {
            listener.onLoadMoreFailed(newsClass, new ErrorCodeException(response.type));
            reportCode(response.type);
        }
    }
}
