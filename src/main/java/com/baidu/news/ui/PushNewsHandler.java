/*
 * Applies PushNewsManager results to a PushNewsFragment on the main thread, and does nothing once
 * the fragment has no activity. Codes 1 and 2 come from the failure and more-loaded callbacks and
 * end a pull refresh. Code 3 shows refreshed news and then starts a server refresh. Codes 4 and 5
 * end a footer load. Lists replace the fragment's newsList except for code 5, which appends, and
 * an empty list leaves it unchanged.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.News;
import com.baidu.news.offline.OfflineUtils;

import java.util.ArrayList;

class PushNewsHandler extends Handler {
    final PushNewsFragment fragment;

    PushNewsHandler(PushNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (this.fragment.getActivity() == null) {
            return;
        }

        int number = message.what;
        ArrayList<News> tips = null;
        switch (number) {
        case 1:
            boolean isRead = this.fragment.isRead();
            // The condition reduces to: the fragment is read, or OfflineUtils reports offline due;
            // only then is the error toast shown.
            if (
                    (!isRead && OfflineUtils.isOfflineDue(this.fragment.context
                            .getApplicationContext())) || isRead) {
                this.fragment.showErrorToast(message);
            }

            if (this.fragment.getPullRefreshView() != null) {
                this.fragment.getPullRefreshView().onRefreshComplete();
            }

            this.fragment.updateEmptyView();
            this.fragment.markAsRead();
            break;

        case 2:
            this.fragment.markAsRead();
            boolean hasMore = message.arg2 == 1;
            if ((tips = (ArrayList<News>) message.obj).size() > 0) {
                this.fragment.newsList.clear();
                this.fragment.newsList.addAll(tips);
                this.fragment.notifyDataChanged();
                this.fragment.setHasMore(hasMore);
                // Posted rather than run directly, so the scroll to the top happens after this
                // message has been handled.
                this.fragment.uiHandler
                        .post(new ScrollToTopRunnable2(this));
            }
            this.fragment.updateEmptyView();
            this.fragment.getPullRefreshView().setLastUpdatedLabel(
                    this.fragment.getLastUpdatedLabel());
            this.fragment.getPullRefreshView().onRefreshComplete();
            break;

        case 3:
            boolean refreshedHasMore = message.arg2 == 1;
            if ((tips = (ArrayList<News>) message.obj).size() > 0) {
                this.fragment.newsList.clear();
                this.fragment.newsList.addAll(tips);
                this.fragment.notifyDataChanged();
                this.fragment.setHasMore(refreshedHasMore);
            }

            this.fragment.updateEmptyView();
            this.fragment.getPullRefreshView().onRefreshComplete();
            this.fragment.getPullRefreshView().setLastUpdatedLabel(
                    this.fragment.getLastUpdatedLabel());
            // Sets needsRefresh, then setLoading immediately asks for a server refresh of the
            // topic.
            this.fragment.needsRefresh = true;
            this.fragment.setLoading(true);
            break;

        case 4:
            this.fragment.showErrorToast(message);
            this.fragment.setFooterRefreshing(false);
            break;

        case 5:
            boolean loadedHasMore = message.arg2 == 1;
            if ((tips = (ArrayList<News>) message.obj).size() > 0) {
                // Appends rather than replaces; the footer and has-more are updated even when the
                // list is empty.
                this.fragment.newsList.addAll(tips);
                this.fragment.notifyDataChanged();
            }
            this.fragment.setFooterRefreshing(false);
            this.fragment.setHasMore(loadedHasMore);
            break;
        }
    }
}
