package com.baidu.news.ui;

import com.baidu.news.event.SelectionEvent;
import com.baidu.news.model.News;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.news.newsload.UnreadCallback;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * Forwards loader results to the loader's handler as messages: 1 user-info failure, 2 remote user
 * info, 3 local user info, 4 news, 5 news failure. Every result clears the loading flag first,
 * even when no handler is set.
 */
class UserInfoCallback implements UnreadCallback {

    final RequestLoader loader;

    UserInfoCallback(RequestLoader requestloader) {
        loader = requestloader;
    }

    @Override
    public void onUserInfoLoadedLocal(UserInfoBeans userinfobeans, boolean flag) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(3, flag ? 1 : 0, 0, userinfobeans));
    }

    @Override
    public void onUserInfoLoaded(UserInfoBeans userinfobeans, boolean flag) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(2, flag ? 1 : 0, 0, userinfobeans));
        // Only remote user info publishes a SelectionEvent. A null result still sends message 2,
        // with a null payload.
        if (userinfobeans != null) {
            SelectionEvent selectionevent = new SelectionEvent();
            selectionevent.index = userinfobeans.unreadComment;
            EventBus.getDefault().post(selectionevent);
        }
    }

    @Override
    public void onUserInfoFailed(Throwable throwable) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(1, throwable));
    }

    @Override
    public void onCountFailed(Throwable throwable) {
    }

    @Override
    public void onCountChanged(int i) {
    }

    @Override
    public void onNewsLoaded(ArrayList<News> arraylist, boolean flag) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(4, flag ? 1 : 0, 0, arraylist));
    }

    @Override
    public void onNewsFailed(Throwable throwable) {
        loader.loading = false;
        if (loader.handler != null)
            loader.handler.sendMessage(loader.handler.obtainMessage(5, throwable));
    }
}
