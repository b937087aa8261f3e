/*
 * Applies author-list load results to an AuthorNewsFragment and picks a branch by message code.
 * Codes 1 and 3 are refresh and load-more failures, 2 and 4 are their successes, 6 is a list read
 * from cache and 7 is a missing cache. Success branches replace (2, 6) or extend (4)
 * fragment.newsList and redraw it. Failure branches show a toast and report any ErrorCodeException
 * code to StatService. Every branch except 7 stops the pull-refresh or footer indicator.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class AuthorListHandler extends Handler {
    
    /**
     * Fragment whose list, flags and views every branch updates directly.
     */
    final AuthorNewsFragment fragment;

    AuthorListHandler(AuthorNewsFragment fragment) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it,
        // so every branch runs on that thread.
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while fragment.getActivity() returns null.
        if (fragment.getActivity() == null) {
            return;
        }
        
        switch (msg.what) {
            case 1:
                // Failed
                fragment.showErrorToast(msg);
                // Only ErrorCodeException failures carry a code to report; other throwables get
                // the toast alone.
                if(msg != null && msg.obj instanceof ErrorCodeException){
                    int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                    StatService.onEvent(fragment.context, "author_refresh_fail", ""+errorCode);
                }
                fragment.finishRefresh();
                fragment.markAsRead();
                break;
            case 2:
                // Refresh Succeed
                boolean canLoadNext = msg.arg2 == 1;
                ArrayList<News> list = (ArrayList<News>) msg.obj;

                // An empty result keeps the shown list and the old has-more state, but the refresh
                // is still ended.
                if (list.size() > 0) {
                    fragment.newsList.clear();
                    fragment.newsList.addAll(list);
                    fragment.notifyDataChanged();
                    fragment.setHasMore(canLoadNext);
                } 
                
                fragment.finishRefresh();
                fragment.markAsRead();
                break;
            case 3:
                // loadmore failed
                fragment.showErrorToast(msg);
                if(msg != null && msg.obj instanceof ErrorCodeException){
                    int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                    StatService.onEvent(fragment.context, "author_loadnext_fail", ""+errorCode);
                }
                fragment.setFooterRefreshing(false);
                break;
            case 4:
                // loadmore succeed
                canLoadNext = msg.arg2 == 1;
                AppLog.logMessage("canLoadNext = " + canLoadNext);
                list = (ArrayList<News>) msg.obj;

                if (list.size() > 0) {
                    // Appends to the end of the shown list, e.g. 20 shown items plus 10 loaded
                    // gives 30.
                    fragment.newsList.addAll(list);
                    fragment.notifyDataChanged();
                } 
                
                fragment.setFooterRefreshing(false);
                // Unlike case 2, has-more is set even for an empty page, so an arg2 of 0 with no
                // items still turns it off.
                fragment.setHasMore(canLoadNext);
                break;
            case 7:
                // no cache notify
                fragment.refreshIfReady();
                break;
            case 6:
                // local cache
                canLoadNext = msg.arg2 == 1;
                list = (ArrayList<News>) msg.obj;

                if (list.size() > 0) {
                    fragment.newsList.clear();
                    fragment.newsList.addAll(list);
                    fragment.notifyDataChanged();
                    fragment.setHasMore(canLoadNext);
                } 
                
                fragment.finishRefresh();
                // Set before refreshIfReady, which needs isDataLoaded, isResumed and an unread
                // state before it starts a network refresh over the cached list.
                fragment.isDataLoaded = true;
                fragment.refreshIfReady();
                break;
            default:
                break;
        }
    }
}
