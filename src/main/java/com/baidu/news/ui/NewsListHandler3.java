/*
 * Applies NewsListFragment3's controller results on the handler's looper thread, dropping every
 * message once the fragment has lost its activity. Each message code either redraws, shows an
 * error toast, appends a page, or replaces the list and banners, and it keeps the fragment's
 * footer, hasMore and read state in step. Code 8 also sets the fragment's initialLoaded flag,
 * which lets a pending automatic refresh start.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;

import java.util.ArrayList;

class NewsListHandler3 extends Handler {
    final NewsListFragment3 owner;

    NewsListHandler3(final NewsListFragment3 owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Every case touches views or the activity's context, so messages arriving after detach
        // are dropped.
        if (owner.getActivity() == null) {
            return;
        }

        switch (msg.what) {
        case -1:
            owner.updateHeaderVisibility();
            break;
        case 2:
            owner.showErrorToast(msg);
            owner.getPullRefreshView().onRefreshComplete();
            break;
        case 3:
            owner.showErrorToast(msg);
            if (msg != null && msg.obj instanceof ErrorCodeException) {
                int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                StatService.onEvent(owner.context,
                        "focus_loadnext_fail", String.valueOf(errorCode));
            }
            owner.setFooterRefreshing(false);
            break;
        case 4: {
            boolean more = false;
            // Only arg2 equal to 1 means more pages exist; any other value turns paging off.
            if (msg.arg2 == 1) {
                more = true;
            }
            ArrayList<News> tempItems = (ArrayList<News>) msg.obj;
            // An empty page appends nothing, but the footer still stops and hasMore is still
            // updated.
            if (tempItems.size() > 0) {
                owner.newsList.addAll(tempItems);
                owner.notifyDataChanged();
            }
            owner.setFooterRefreshing(false);
            owner.setHasMore(more);
            break;
        }
        case 5:
            owner.notifyDataChanged();
            break;
        case 6: {
            boolean read = owner.isRead();
            // The toast shows when the content is already read, or when it is not read and
            // OfflineUtils reports offline as due; after any failure the cached data is reloaded.
            boolean showRetry = !read
                    && OfflineUtils.isOfflineDue(owner.context
                            .getApplicationContext());
            if (showRetry || read) {
                owner.showErrorToast(msg);
            }
            if (msg != null && msg.obj instanceof ErrorCodeException) {
                int errorCode = ((ErrorCodeException) msg.obj).getErrorCode();
                StatService.onEvent(owner.context,
                        "focus_refresh_fail", String.valueOf(errorCode));
            }
            owner.finishRefresh();
            owner.reloadTopic(owner.topicName);
            owner.markAsRead();
            break;
        }
        case 7: {
            ElapsedTimer.stop("top");
            AppLog.logDetail("NewsFragment", "refresh duration = "
                    + ElapsedTimer.elapsed("top"));
            long t = owner.settings.getAppStartTime();
            if (t != 0) {
                t = System.currentTimeMillis() - t;
                // The app start time is used once: an elapsed time strictly between 0 and 30000 ms
                // is recorded, and the start time is then set to 0. For example, a start 5000 ms
                // ago records 5000.
                if (t > 0 && t < 30 * 1000) {
                    owner.newsController.setLastReadTime(t);
                }
                owner.settings.setAppStartTime(0);
            }

            owner.loadBannerList();
            owner.markAsRead();
            boolean more_1 = false;
            if (msg.arg2 == 1) {
                more_1 = true;
            }
            ArrayList<News> resp = (ArrayList<News>) msg.obj;
            // An empty response leaves the current list and hasMore unchanged, but the refresh
            // still finishes.
            if (resp.size() > 0) {
                owner.newsList.clear();
                owner.newsList.addAll(resp);
                AppLog.logTagged("headlines", owner.topicName, "show");
                owner.notifyDataChanged();
                owner.setHasMore(more_1);
            }
            owner.finishRefresh();
            owner.markAsRead();
            break;
        }
        case 8: {
            owner.loadBannerList();
            boolean more_1 = false;
            if (msg.arg2 == 1) {
                more_1 = true;
            }
            ArrayList<News> resp = (ArrayList<News>) msg.obj;
            if (resp.size() > 0) {
                owner.newsList.clear();
                owner.newsList.addAll(resp);
                owner.notifyDataChanged();
                owner.setHasMore(more_1);
            }
            owner.finishRefresh();
            // The flag is set before tryLoadNews, so if the view is already shown the automatic
            // refresh starts here.
            owner.initialLoaded = true;
            owner.tryLoadNews();
            break;
        }
        default:
            break;
        }
    }
}
