/*
 * Applies refresh and load-more outcomes to TagNewsFragment, and drops every message once the
 * fragment has no activity. Message 1 is a failed refresh, 2 a refresh carrying a NewsPageData
 * page, 3 a failed next-page load, 4 an appended next page, and 6 a page that also marks the
 * fragment as loaded. The page cases replace categoryItems and newsList and then end the refresh
 * state. The next-page cases append items or report the error, and then stop the footer spinner.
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

class TagPageHandler extends Handler {
	final TagNewsFragment owner;

	TagPageHandler(TagNewsFragment self) {
		owner = self;
	}

	@Override
	public void handleMessage(Message msg) {
        if (owner.getActivity() == null) {
            return;
        }
        switch (msg.what) {
        case 1:
            // The error toast shows when isRead() is true, or when it is false and isOfflineDue
            // returns true; otherwise the failure is silent.
            boolean isRead = owner.isRead();
            if (!isRead && OfflineUtils.isOfflineDue(owner.context.getApplicationContext())) {
                owner.showErrorToast(msg);
            }
            if (isRead) {
                owner.showErrorToast(msg);
            }
            if (msg != null && msg.obj instanceof ErrorCodeException) {
                int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                StatService.onEvent(owner.context, "tag_refresh_fail", String.valueOf(errorCode));
            }
            owner.finishRefresh();

            // After a failed refresh, the news already held for the topic is shown again.
            owner.resetTopic(owner.topicName);
            owner.markAsRead();

            break;
        case 2:
            // The banner reloads before the page is examined, even when the refresh brought no
            // items.
            owner.loadBannerNews();
            int count = msg.arg1;
            boolean hasMore = (msg.arg2 == 1);
            // arg1 is the item count. A count of 0 leaves categoryItems and newsList untouched,
            // but the refresh still finishes.
            if (count > 0) {
                NewsPageData mPageData = ((NewsPageData) msg.obj);
                if (mPageData != null) {
                    ArrayList<News> newsList = mPageData.newsList;
                    owner.categoryItems.clear();
                    owner.categoryItems.addAll(mPageData.topicInfo.items);
                    owner.resetGridAdapter();
                    // An empty news list keeps the previous items and hasMore, although the
                    // category grid has already been replaced.
                    if (newsList.size() > 0) {
                        AppLog.logMessage("msg refresh complete size = "
                                + newsList.size());
                        owner.newsList.clear();
                        owner.newsList.addAll(newsList);
                        AppLog.logTagged("tag", owner.topicName,
                                "show");
                        owner.notifyDataChanged();
                        owner.setHasMore(hasMore);
                    }
                }
            }

            owner.finishRefresh();
            // The count is passed even when it is 0.
            owner.onMenuItemSelected(count);
            owner.markAsRead();
            break;
        case 3:
            owner.showErrorToast(msg);
            if (msg != null && msg.obj instanceof ErrorCodeException) {
                int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                StatService.onEvent(owner.context, "tag_loadnext_fail", String.valueOf(errorCode));
            } 
            owner.setFooterRefreshing(false);
            break;
        case 4:
            boolean hasMore2 = (msg.arg2 == 1);
            // Unlike case 2, obj here is a plain list of news rather than a NewsPageData.
            ArrayList<News> newsList2 = (ArrayList<News>) msg.obj;

            // An empty batch changes only the footer and hasMore.
            if (newsList2.size() > 0) {
                owner.newsList.addAll(newsList2);
                owner.notifyDataChanged();
            }
            owner.setFooterRefreshing(false);
            owner.setHasMore(hasMore2);
            break;
        case 6:
            owner.loadBannerNews();
            NewsPageData mPageData = (NewsPageData) msg.obj;
            ArrayList<News> newsList3 = null;
            if (mPageData != null) {
                newsList3 = mPageData.newsList;
                owner.categoryItems.clear();
                owner.categoryItems.addAll(mPageData.topicInfo.items);
                owner.resetGridAdapter();
                // Unlike case 2, hasMore is set before the size check, so an empty page can still
                // end paging.
                owner.setHasMore(msg.arg2 == 1);
                if (newsList3.size() > 0) {
                    AppLog.logMessage("msg refresh complete size = "
                            + newsList3.size() + " name:" + owner.topicName);
                    owner.newsList.clear();
                    owner.newsList.addAll(newsList3);
                    owner.notifyDataChanged();
                }
            }
            owner.finishRefresh();
            // hasLoaded is set whether or not obj held a page.
            owner.hasLoaded = true;
            owner.refreshIfVisible();
            if (owner.isRead()) {
                // The menu count is reported only for a read tab.
                owner.onMenuItemSelected(newsList3.size());
            }

            break;
        default:
        }
	}
}
