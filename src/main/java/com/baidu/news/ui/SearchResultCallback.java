/*
 * Collects search results for SearchResultFragment2. It copies each News, except those of type 26,
 * into the fragment's newsList and stores the sentiment and push data. Only onLoadResult, the
 * reply to the fragment's loadLatest request, also clears loadingMore, recounts the pages and
 * refreshes the pager.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;

import java.util.ArrayList;

class SearchResultCallback implements com.baidu.news.search.SearchResultCallback {
    final SearchResultFragment2 fragment;

    SearchResultCallback(SearchResultFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultWithFlag(String keyword, ArrayList<News> list, Sentiment sentiment,
            PushBeans pushBeans, boolean hasMore, boolean isStat) {
        fragment.hasMore = hasMore;
        // Items are appended without clearing, so repeated results accumulate in newsList.
        for (News news : list) {
            // entries of type 26 are left out
            if (news.type != 26) {
                News result = new News(news);
                fragment.newsList.add(result);
            }
        }

        fragment.sentiment = sentiment;
        fragment.pushBeans = pushBeans;
        
    }

    /**
     * Errors on the first page leave the fragment's state unchanged.
     */
    @Override
    public void onError(String keyword, Throwable t) {
    }

    @Override
    public void onLoadResult(String keyword, ArrayList<News> newsList, Sentiment sentiment,
            PushBeans pushBeans, boolean hasMore) {
        // Here hasMore comes from the topic's counts instead of the argument; with 20 of 50 loaded
        // it stays true.
        fragment.hasMore = fragment.searchTopic.loadedCount < fragment.searchTopic.totalCount;
        for (News news : newsList) {
            // entries of type 26 are left out
            if (news.type != 26) {
                News result = new News(news);
                fragment.newsList.add(result);
            }
        }
        fragment.sentiment = sentiment;
        fragment.pushBeans = pushBeans;
        // The added news become pages, and the next page change near their end may load more.
        fragment.loadingMore = false;
        fragment.updateItemCount();
        fragment.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(String keyword, Throwable t) {
        // Ending paging stops setCurrentPage from requesting further pages.
        fragment.hasMore = false;
    }

    @Override
    public void onResult(String keyword, ArrayList<News> list, Sentiment sentiment,
            PushBeans pushBeans, boolean hasMore) {
        fragment.sentiment = sentiment;
        fragment.pushBeans = pushBeans;
    }

}
