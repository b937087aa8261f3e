/*
 * Maps the five replies of a news search onto message codes for SearchNewsHandler: 1 for a first
 * page, 3 for an appended page, 5 for onResult, and 2 and 4 for errors. Page messages carry the
 * item count in arg1 (0 in onResult) and hasMore in arg2 as 1 or 0. Sentiment and push beans from
 * a reply replace the fragment's copies, which refreshPushBar then reads.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.search.SearchResultCallback;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Turns SearchResultCallback replies into messageHandler messages and clears fragment.searching
 * after each one. The fragment sets columnId before each request, and it only affects the
 * statistics logged here.
 */
class SearchNewsCallback
        implements SearchResultCallback {

    /**
     * Defaults to 5, the same value the fragment uses outside tab mode and openFrom 22.
     */
    public int columnId;
    final SearchResultFragment fragment;

    SearchNewsCallback(SearchResultFragment fragment) {
        this.fragment = fragment;

        columnId = 5;
    }

    @Override
    public void onResultWithFlag(String keyword, ArrayList<News> list, Sentiment sentiment,
                                 PushBeans beans, boolean hasMore, boolean isFeed) {
        // Runs Utils.applyNewsStatesList over the items before they are posted, so the handler
        // receives the already updated objects.
        Utils.applyNewsStatesList(list);
        fragment.sentiment = sentiment;
        fragment.pushBeans = beans;

        fragment.messageHandler
                        .sendMessage(fragment.messageHandler
                                .obtainMessage(
                                        1,
                                        list.size(),
                                        hasMore ? 1 : 0,
                                        list));

        fragment.searching = false;
        // Builds three parallel lists for the statistics call: the id, the zero-based position and
        // the type of each item. For example, a 3-item page gives positions 0, 1 and 2.
        ArrayList<String> newsIdList = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            News news = list.get(i);
            newsIdList.add(news.newsId);
            positions.add(i);
            types.add(news.type);
        }
        fragment.statistics.recordListEventFlag(
                    columnId, keyword, newsIdList, positions, types, isFeed);
    }

    @Override
    public void onError(String keyword, Throwable e) {
        // Errors of a first load go out as what 2, and errors of a paged load (onLoadError) as
        // what 4. Both clear searching so that the next refresh or loadMore is accepted.
        fragment.messageHandler
                .sendMessage(fragment.messageHandler.obtainMessage(
                        2, e));

        fragment.searching = false;
    }

    @Override
    public void onLoadResult(String keyword, ArrayList<News> list, Sentiment sentiment,
            PushBeans beans, boolean hasMore) {
        fragment.messageHandler.sendMessage(fragment.messageHandler
                        .obtainMessage(3,
                                list.size(), hasMore ? 1 : 0, list));

        fragment.sentiment = sentiment;
        fragment.pushBeans = beans;
        ArrayList<String> newsIdList = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            News news = list.get(i);
            newsIdList.add(news.newsId);
            positions.add(i);
            types.add(news.type);
        }
        // Logs like onResultWithFlag but through recordListEvent, without the isFeed flag.
        // Positions restart at 0 for each appended page.
        fragment.statistics.recordListEvent(columnId,
                keyword, newsIdList, positions, types);

        fragment.searching = false;
    }

    @Override
    public void onLoadError(String keyword, Throwable e) {
        fragment.messageHandler.sendMessage(fragment.messageHandler.obtainMessage(
                4, e));
        fragment.searching = false;
    }

    @Override
    public void onResult(String keyword, ArrayList<News> list, Sentiment sentiment,
            PushBeans beans, boolean hasMore) {

        // Posts what 5 with arg1 0 and logs nothing. The handler treats an empty list here as a
        // cue to start a real refresh.
        fragment.sentiment = sentiment;
        fragment.pushBeans = beans;
        fragment.messageHandler
                        .sendMessage(fragment.messageHandler
                                .obtainMessage(
                                        5,
                                        0, hasMore ? 1 : 0, list));

        fragment.searching = false;
    }
}
