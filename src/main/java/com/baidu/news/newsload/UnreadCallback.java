package com.baidu.news.newsload;

import com.baidu.news.model.News;
import com.baidu.news.model.UserInfoBeans;

import java.util.ArrayList;

/**
 * Results of loading the user's info: the info itself (the stored copy first, then the server's),
 * the unread comment count and a page of the user's read news. Each flag tells whether more read
 * news follow.
 */
public interface UnreadCallback {

    void onUserInfoLoadedLocal(UserInfoBeans userInfo, boolean hasMore);

    void onUserInfoLoaded(UserInfoBeans userInfo, boolean hasMore);

    void onUserInfoFailed(Throwable error);

    void onCountChanged(int unreadCount);

    void onCountFailed(Throwable error);

    void onNewsLoaded(ArrayList<News> newsList, boolean hasMore);

    void onNewsFailed(Throwable error);
}
