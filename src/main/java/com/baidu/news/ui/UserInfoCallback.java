/*
 * Relays loader results to the loader's handler as messages and clears its loading flag on every
 * success or failure callback. User info uses code 3 when loaded locally and 2 otherwise, news
 * uses 4, and failures use 1 and 5. arg1 carries hasMore as 1 or 0, and obj carries the data or
 * the throwable. Nothing is sent if the handler is null.
 */
package com.baidu.news.ui;

import com.baidu.news.event.SelectionEvent;
import com.baidu.news.model.News;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.news.newsload.UnreadCallback;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

class UserInfoCallback implements UnreadCallback {

    final RequestLoader loader;

    UserInfoCallback(RequestLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onUserInfoLoadedLocal(UserInfoBeans userInfo, boolean hasMore) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(3, hasMore ? 1 : 0, 0, userInfo));
    }

    @Override
    public void onUserInfoLoaded(UserInfoBeans userInfo, boolean hasMore) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(2, hasMore ? 1 : 0, 0, userInfo));
        // A non-null remote result also posts a SelectionEvent whose index is the unread comment
        // count, for any EventBus subscriber.
        if (userInfo != null) {
            SelectionEvent event = new SelectionEvent();
            event.index = userInfo.unreadComment;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onUserInfoFailed(Throwable throwable) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(1, throwable));
    }

    /**
     * Count callbacks are ignored and leave the loading flag as it is.
     */
    @Override
    public void onCountFailed(Throwable throwable) {
    }

    @Override
    public void onCountChanged(int unreadCount) {
    }

    @Override
    public void onNewsLoaded(ArrayList<News> newsList, boolean hasMore) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(4, hasMore ? 1 : 0, 0, newsList));
    }

    @Override
    public void onNewsFailed(Throwable throwable) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(5, throwable));
    }
}
