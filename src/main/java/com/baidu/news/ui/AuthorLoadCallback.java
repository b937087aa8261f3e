/*
 * Turns each AuthorManager outcome for an author into a message for
 * AuthorNewsFragment.listHandler. Failures carry the throwable as obj. Successes carry the list,
 * with its size in arg1 and the author's visibility in arg2, while a failed local load sends a
 * bare code 7. Network results are also logged to statisticsLogger.
 */
package com.baidu.news.ui;

import com.baidu.news.author.AuthorNewsListener;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Every method clears isLoading first and then posts to listHandler. newsList is never touched here.
 */
class AuthorLoadCallback implements AuthorNewsListener {

    final AuthorNewsFragment fragment;
    
    AuthorLoadCallback(AuthorNewsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefreshFailed(Author author, Throwable throwable) {
        fragment.isLoading = false;
        fragment.listHandler.sendMessage(fragment.listHandler
                .obtainMessage(1, throwable));
    }
    
    @Override
    public void onRefreshed(Author author, ArrayList<News> list,
            boolean isRefresh) {
        fragment.isLoading = false;
        // States are applied before posting, so the handler inserts items whose states are already
        // set.
        Utils.applyNewsStatesList(list);
        // arg1 is the list size. arg2 is 1 when author.isVisible(), which the handler reads as
        // canLoadNext.
        fragment.listHandler.sendMessage(fragment.listHandler
                .obtainMessage(2, list.size(),
                        author.isVisible() ? 1 : 0, list));
        // Only refreshes pass isRefresh, through recordNewsBatchFlag; load-more uses
        // recordNewsBatch with the same 1.
        fragment.statisticsLogger.recordNewsBatchFlag(list,
                1, author.name, isRefresh);
    }
    
    @Override
    public void onLoadMoreFailed(Author author,
            Throwable throwable) {
        fragment.isLoading = false;
        fragment.listHandler.sendMessage(fragment.listHandler
                .obtainMessage(3, throwable));
    }
    
    @Override
    public void onLoadMoreSucceeded(Author author,
            ArrayList<News> list) {
        fragment.isLoading = false;
        Utils.applyNewsStatesList(list);
        fragment.listHandler.sendMessage(fragment.listHandler
                .obtainMessage(4, list.size(),
                        author.isVisible() ? 1 : 0, list));
        fragment.statisticsLogger.recordNewsBatch(list,
                1, author.name);
    }
    
    @Override
    public void onLocalLoadFailed(Author author,
            Throwable throwable) {
        fragment.isLoading = false;
        // Code 7 carries no throwable, so the handler goes to refreshIfReady instead of showing an
        // error.
        fragment.listHandler.sendMessage(fragment.listHandler
                .obtainMessage(7));
    }
    
    @Override
    public void onLocalLoaded(Author author,
            ArrayList<News> list) {
        fragment.isLoading = false;
        Utils.applyNewsStatesList(list);
        // Cached lists are not logged, unlike network refresh and load-more results.
        fragment.listHandler.sendMessage(fragment.listHandler
                .obtainMessage(6, list.size(),
                        author.isVisible() ? 1 : 0, list));
    }
}
