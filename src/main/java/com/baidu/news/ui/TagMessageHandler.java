/*
 * Applies load results, posted as Messages, to the owning TagNewsFragment2's list and views on the
 * handler's thread. Codes 2 and 6 replace the list with a fresh page, 4 appends a next page, 1
 * reports a refresh failure and 3 a next-page failure. arg1 carries a news count and arg2 is 1
 * when more pages remain. Refresh paths end with finishRefresh and next-page paths with
 * setFooterRefreshing(false), whether or not any news came.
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

/**
 * Handles the load results of the tag news fragment.
 */
class TagMessageHandler extends Handler {
    final TagNewsFragment2 owner;

    /**
     * Instantiates a new tag message handler.
     * 
     * @param owner the owner
     */
    TagMessageHandler(TagNewsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is dropped while owner.getActivity() returns null.
        if (owner.getActivity() == null)
            return;
        switch (msg.what) {
        case 2: {
            owner.loadBanners();
            NewsPageData objs = null;
            ArrayList<News> news = null;
            int size = msg.arg1;
            boolean valid = (msg.arg2 == 1);
            // Nothing is replaced when arg1 is 0 or the page holds no news. For example, arg1 = 0
            // still reaches onMenuItemSelected(0) below, while newsList keeps its old contents.
            if (size > 0) {
                objs = (NewsPageData) msg.obj;
                if (objs != null) {
                    news = objs.newsList;
                    owner.sentiment = objs.sentiment;
                    owner.pushBeans = objs.pushBeans;
                    owner.updateSentiment();
                    owner.updatePushBar();
                    // hasMore is updated only when news arrived, unlike case 6, which sets it even
                    // for an empty page.
                    if (news.size() > 0) {
                        AppLog.logMessage("msg refresh complete size = " + news.size());
                        owner.newsList.clear();
                        owner.newsList.addAll(news);
                        AppLog.logTagged("tag", owner.topicName, "show");
                        owner.notifyDataChanged();
                        owner.setHasMore(valid);
                    }
                }
            }

            owner.finishRefresh();
            owner.onMenuItemSelected(size);
            owner.markAsRead();
            break;
        }

        case 1:
            // The condition reduces to isRead() || isOfflineDue(...): a toast appears once the
            // topic has been read, and before that only when offline data is due.
            boolean isCachedLoaded = owner.isRead();
            if (!isCachedLoaded && OfflineUtils.isOfflineDue(owner.context.getApplicationContext())
                    || isCachedLoaded) {
                owner.showErrorToast(msg);
            }
            // Error codes are counted as StatService events; other throwables give no event.
            if (null != msg && (msg.obj instanceof ErrorCodeException)) {
                int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                StatService.onEvent(owner.context, "tag_refresh_fail", String.valueOf(errorCode));
            }

            owner.finishRefresh();
            owner.reloadTopic(owner.topicName);
            owner.markAsRead();
            break;
        case 3:
            owner.showErrorToast(msg);
            if (null != msg && (msg.obj instanceof ErrorCodeException)) {
                int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                StatService.onEvent(owner.context, "tag_loadnext_fail", String.valueOf(errorCode));
            }
            owner.setFooterRefreshing(false);
            break;
        case 4: {
            boolean hasMore = (msg.arg2 == 1);
            // msg.obj must be an ArrayList of News here; the page is appended and the list is
            // never cleared first.
            ArrayList<News> news = (ArrayList<News>) msg.obj;
            if (news.size() > 0) {
                owner.newsList.addAll(news);
                owner.notifyDataChanged();
            }

            owner.setFooterRefreshing(false);
            owner.setHasMore(hasMore);
            break;
        }

        case 6: {
            owner.loadBanners();
            NewsPageData objs = null;
            ArrayList<News> news = null;
            boolean valid = (msg.arg2 == 1);
            // Unlike case 2, arg1 is ignored, and a null obj only skips the list update.
            objs = (NewsPageData) msg.obj;
            if (objs != null) {
                news = objs.newsList;
                owner.sentiment = objs.sentiment;
                owner.pushBeans = objs.pushBeans;
                owner.updateSentiment();
                owner.updatePushBar();
                owner.setHasMore(valid);
                if (news.size() > 0) {
                    AppLog.logMessage("msg refresh complete size = " + news.size() + " name:" + owner.topicName);
                    owner.newsList.clear();
                    owner.newsList.addAll(news);
                    owner.notifyDataChanged();
                }
            }
            owner.finishRefresh();
            owner.isReady = true;
            owner.refreshWhenReady();

            // news stays null when obj was null, so the count is reported only for a delivered
            // page while isRead() holds.
            if (owner.isRead() && news != null) {
                owner.onMenuItemSelected(news.size());
            }
            break;
        }
        default:
            break;
        }
    }
}
