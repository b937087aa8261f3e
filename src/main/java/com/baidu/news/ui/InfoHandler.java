/*
 * Applies load results for a topic feed to the owning fragment, and drops every message once the
 * fragment has no activity. Full loads replace the fragment's newsList, more-news results append
 * to it, and failures show a toast and log a stats event carrying the error code. An arg2 of 1
 * means more items can be loaded. After a refresh succeeds or fails the topic is marked read,
 * while the initial load sets isDataLoaded and lets refreshIfReady start a network refresh.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class InfoHandler extends Handler {
    final TopicFeedFragment owner;
    InfoHandler(TopicFeedFragment instance) {
        owner = instance;
    }
    @Override
    public void handleMessage(Message msg) {
        if (owner.getActivity() == null) {
            return;
        }
        ArrayList<News> moreList;
        switch (msg.what) {
        case 6: // news loaded
            owner.loadBannerNews();
            moreList = (ArrayList<News>) msg.obj;
            owner.setHasMore((1 == msg.arg2) ? true : false);
            // An empty result keeps the current list on screen, but hasMore and the refresh state
            // are still updated.
            if (moreList.size() > 0) {
                AppLog.logMessage("msg refresh complete size = " + moreList.size());
                owner.newsList.clear();
                owner.newsList.addAll(moreList);
                owner.notifyDataChanged();
            }
            owner.finishRefresh();
            // The flag is set before refreshIfReady so that a refresh can start now if the view is
            // already resumed and the topic is unread.
            owner.isDataLoaded = true;
            owner.refreshIfReady();
            break;
        case 2: // refresh complete
            owner.loadBannerNews();
            int size = msg.arg1;
            boolean hasMore = (1 == msg.arg2);
            // arg1 carries the result size; when it is zero, or the list is empty, the current
            // list stays and hasMore is left unchanged.
            if (size > 0) {
                moreList = (ArrayList<News>) msg.obj;
                if (moreList.size() > 0) {
                    AppLog.logMessage("msg refresh complete size = " + moreList.size());
                    owner.newsList.clear();
                    owner.newsList.addAll(moreList);
                    AppLog.logTagged("info", owner.topicName, "show");
                    owner.notifyDataChanged();
                    owner.setHasMore(hasMore);
                }
            }
            owner.finishRefresh();
            owner.markAsRead();
            break;
        case 1: { // refresh failed
            // The toast appears when the topic was already read or offline data is due; otherwise
            // the failure passes silently.
            boolean isRead = owner.isRead();
            // Equivalent to isRead || offline due.
            if (!isRead && OfflineUtils.isOfflineDue(owner.context.getApplicationContext())
                    || isRead) {
                owner.showErrorToast(msg);
            }
            if (msg != null && msg.obj instanceof ErrorCodeException) {
                ErrorCodeException innerException = (ErrorCodeException) msg.obj;
                int errorCode = innerException.getErrorCode();
                StatService.onEvent(owner.context, "info_refresh_fail",
                        String.valueOf(errorCode));
            }
            owner.finishRefresh();
            // After a failed refresh the feed falls back to the controller's cached news, with
            // paging switched off.
            owner.refreshTopic(owner.topicName);
            owner.markAsRead();
            break;
        }
        case 4: // more news loaded
            moreList = (ArrayList<News>) msg.obj;
            // New items go to the end; the footer spinner stops whether or not any arrived.
            if (moreList.size() > 0) {
                owner.newsList.addAll(moreList);
                owner.notifyDataChanged();
            }
            owner.setFooterRefreshing(false);
            owner.setHasMore((1 == msg.arg2) ? true : false);
            break;
        case 3: // loading more news failed
            // Unlike a failed refresh, a failed page load always shows the toast.
            owner.showErrorToast(msg);
            if (msg != null && msg.obj instanceof ErrorCodeException) {
                ErrorCodeException innerException = (ErrorCodeException) msg.obj;
                int errorCode = innerException.getErrorCode();
                StatService.onEvent(owner.context, "info_loadnext_fail",
                        String.valueOf(errorCode));
            }

            owner.setFooterRefreshing(false);
            break;
        default:
            break;
        }
    }

};
