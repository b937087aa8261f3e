/*
 * Turns search results for a SearchNewsController into messages on its handler and clears the
 * controller's hasPendingSearch flag. First-page results and errors are dropped unless their
 * keyword equals lastKeyword, so an answer to an older query cannot overwrite a newer one; in that
 * case the flag stays set. Results are wrapped as NewsResult and sent as what 3 (first page), 7
 * (loaded page) or 77 (plain result). Errors are sent as what 4 or 8.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.model.NewsResult;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.search.SearchResultCallback;

import java.util.ArrayList;

class SearchLoadCallback implements SearchResultCallback {
    final SearchNewsController owner;

    SearchLoadCallback(SearchNewsController task) {
        owner = task;
    }

    @Override
    public void onResultWithFlag(String keyword, ArrayList<News> list,
            Sentiment sentiment, PushBeans pushBeans, boolean hasMore, boolean isStat) {
        if (keyword.equals(owner.lastKeyword)) {
            owner.saveNewsItems(list);
            NewsResult result = new NewsResult(keyword, hasMore,
                    list, sentiment, pushBeans);
            owner.handler.sendMessage(owner.handler.obtainMessage(
                    3, result));
            owner.hasPendingSearch = false;
            ArrayList<String> ids = new ArrayList<String>();
            ArrayList<Integer> indexes = new ArrayList<Integer>();
            ArrayList<Integer> types = new ArrayList<Integer>();
            // Builds three parallel lists in list order; for two items this gives indexes [0, 1],
            // with each item's id and type at the same position.
            for (int i = 0; i < list.size(); i++) {
                News news = list.get(i);
                ids.add(news.newsId);
                indexes.add(i);
                types.add(news.type);
            }
            // isStat is passed through unchanged; the loaded-page path below uses recordListEvent,
            // the variant without it.
            owner.statistics.recordListEventFlag(owner.getSearchStatus(),
                    keyword, ids, indexes,
                    types, isStat);
        }
        
    }

    @Override
    public void onError(String keyword, Throwable t) {
        if (keyword.equals(owner.lastKeyword)) {
            owner.handler.sendMessage(owner.handler.obtainMessage(
                    4, t));
            owner.hasPendingSearch = false;
        }
    }

    @Override
    public void onLoadResult(String keyword, ArrayList<News> newsList,
            Sentiment sentiment, PushBeans pushBeans, boolean hasMore) {
        // Unlike the first-page path, loaded pages are not checked against lastKeyword.
        NewsResult result = new NewsResult(keyword, hasMore, newsList,
                sentiment, pushBeans);
        owner.handler.sendMessage(owner.handler.obtainMessage(
                7, result));
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < newsList.size(); i++) {
            News news = newsList.get(i);
            ids.add(news.newsId);
            indexes.add(i);
            types.add(news.type);
        }
        owner.statistics.recordListEvent(owner.getSearchStatus(),
                keyword, ids, indexes, types);
        owner.hasPendingSearch = false;
        
    }

    @Override
    public void onLoadError(String keyword, Throwable t) {
        owner.handler.sendMessage(owner.handler.obtainMessage(
                8, t));
        owner.hasPendingSearch = false;
        
    }

    @Override
    public void onResult(String keyword, ArrayList<News> list,
            Sentiment sentiment, PushBeans pushBeans, boolean hasMore) {
        NewsResult result = new NewsResult(keyword, hasMore, list, sentiment, pushBeans);
        owner.handler.sendMessage(owner.handler.obtainMessage(
                77, result));
        owner.hasPendingSearch = false;
    }

}
