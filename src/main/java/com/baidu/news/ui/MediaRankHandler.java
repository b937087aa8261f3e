/*
 * Turns the controller's result messages into updates on the owning MediaRankFragment, on the main
 * thread. The what codes are 1 for refresh failed, 2 for refresh complete, 3 for load more failed,
 * 4 for load more complete and 6 for web-forward refresh complete. The list is changed in place on
 * owner.newsList and then redrawn. Refresh results finish the pull-to-refresh state, paging
 * results stop the footer spinner, and message 6 also marks data ready so the fragment may start a
 * server refresh.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.model.News;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class MediaRankHandler extends Handler {
    final MediaRankFragment owner;

    MediaRankHandler(MediaRankFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // Messages that arrive after the fragment has left its activity are dropped, since every
        // branch touches views or the context.
        if (owner.getActivity() == null) {
            return;
        }

        switch (what) {
            case 1: { // refresh failed
                boolean readed = owner.isRead();
                // The error toast shows when the page was already read, or when it is unread and
                // OfflineUtils.isOfflineDue reports true; otherwise the failure stays silent.
                if ((!readed && OfflineUtils.isOfflineDue(owner.context
                        .getApplicationContext()))
                        || readed) {
                    owner.showErrorToast(msg);
                }
                if (msg != null && msg.obj instanceof ErrorCodeException) {
                    ErrorCodeException e = (ErrorCodeException) msg.obj;
                    // The error code is sent to StatService as a string event value.
                    int index = e.getErrorCode();
                    StatService.onEvent(owner.context, "info_refresh_fail",
                            index + "");
                }
                owner.finishRefresh();
                owner.handleLoadFailure(owner.currentNid);
                owner.markAsRead();

            }
                break;
            case 2: { // refresh complete
                owner.initBannerNews();
                int size = msg.arg1;
                // arg1 is the item count and arg2 == 1 means more pages exist. The list is
                // replaced only when both the count and the list are non-empty, so an empty result
                // keeps the old items.
                boolean hasMore = msg.arg2 == 1;
                if (size > 0) {
                    ArrayList<News> newsList = (ArrayList<News>) msg.obj;
                    if (newsList.size() > 0) {
                        AppLog.logMessage("msg refresh complete size = "
                                + newsList.size());
                        owner.newsList.clear();
                        owner.newsList.addAll(newsList);
                        AppLog.logTagged("info", owner.currentNid,
                                "show");
                        owner.notifyDataChanged();
                        owner.setHasMore(hasMore);
                    }
                }
                owner.finishRefresh();
                owner.markAsRead();
            }
                break;

            case 3: // load more failed
                owner.showErrorToast(msg);
                if (msg != null && msg.obj instanceof ErrorCodeException) {
                    ErrorCodeException e = (ErrorCodeException) msg.obj;
                    int index = e.getErrorCode();
                    StatService.onEvent(owner.context, "info_loadnext_fail",
                            index + "");
                }
                owner.setFooterRefreshing(false);
                break;

            case 4: { // load more complete
                boolean hasMore = msg.arg2 == 1;
                // Appends to the existing list; the footer spinner started in loadMore is stopped
                // whether or not items arrived.
                ArrayList<News> newsList = (ArrayList<News>) msg.obj;
                if (newsList.size() > 0) {
                    owner.newsList.addAll(newsList);
                    owner.notifyDataChanged();
                }
                owner.setFooterRefreshing(false);
                owner.setHasMore(hasMore);
            }
                break;

            case 6: { // web-forward refresh complete
                owner.initBannerNews();
                ArrayList<News> newsList = (ArrayList<News>) msg.obj;
                boolean hasMore = msg.arg2 == 1;
                owner.setHasMore(hasMore);
                if (newsList.size() > 0) {
                    AppLog.logMessage("msg refresh complete size = "
                            + newsList.size());
                    owner.newsList.clear();
                    owner.newsList.addAll(newsList);
                    owner.notifyDataChanged();
                }
                owner.finishRefresh();

                // Marks data ready and lets the fragment start its server refresh if its view is
                // already inflated.
                owner.dataReady = true;
                owner.refreshIfReady();
            }
                break;
            default:
                break;
        }
    }

}
