/*
 * Applies the search results posted by SearchNewsCallback to SearchResultFragment on the handler's
 * thread. Codes 1 and 5 replace newsList, 3 appends to it, and 2 and 4 report errors; arg2 carries
 * hasMore as 1 or 0. Each case then updates the pull-to-refresh header, the footer, the push bar
 * or the empty view to match.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.News;
import com.baidu.news.offline.OfflineUtils;

import java.util.ArrayList;

class SearchNewsHandler extends Handler {

    final SearchResultFragment fragment;

    SearchNewsHandler(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped once fragment.getActivity() returns null.
        if(fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
        case 1:
            boolean hasMore = msg.arg2 == 1;
            ArrayList<News> list = (ArrayList) msg.obj;
            // An empty first page keeps the old items on screen but still ends the pull-to-refresh
            // and updates the empty view.
            if (list.size() > 0) {
                fragment.newsList.clear();
                fragment.newsList.addAll(list);
                fragment.notifyDataChanged();
                fragment.setHasMore(hasMore);
            }


            fragment.refreshPushBar();
            fragment.saveLastUpdateTime();
            fragment.updateEmptyView();
            fragment.getPullRefreshView().setLastUpdatedLabel(
                    fragment.getLastUpdatedLabel());
            fragment.getPullRefreshView().onRefreshComplete();

            fragment.setHasMore(hasMore);
            fragment.markAsRead();
            return;

        case 4:
            fragment.showErrorToast(msg);
            fragment.setFooterRefreshing(false);
            return;

        case 3:
            // Appended pages leave earlier items in place and only stop the footer spinner, not
            // the pull header.
            hasMore = msg.arg2 == 1;
            list = (ArrayList) msg.obj;
            if (list.size() > 0) {
                fragment.newsList.addAll(list);
                fragment.notifyDataChanged();
            }

            fragment.refreshPushBar();
            fragment.setFooterRefreshing(false);
            fragment.setHasMore(hasMore);
            return;
        case 2:
            // Equivalent to isLoading() || isOfflineDue(...): while loading the toast always
            // shows, and otherwise it shows only when OfflineUtils.isOfflineDue returns true for
            // the application context.
            if (!fragment.isLoading() && OfflineUtils.isOfflineDue(fragment.context.getApplicationContext()) ||  fragment.isLoading()) {
                fragment.showErrorToast(msg);
            }
            fragment.saveLastUpdateTime();

            if (fragment.getPullRefreshView() != null) {
                fragment.getPullRefreshView().onRefreshComplete();
            }
            fragment.updateEmptyView();
            // After an error no further pages are offered, and in tab mode the fragment falls back
            // to loadSearchNews.
            fragment.setHasMore(false);
            fragment.markAsRead();
            if (fragment.openFromTab) {
                fragment.loadSearchNews();
            }
            return;

        case 5:
            hasMore = msg.arg2 == 1;
            list = (ArrayList<News>) msg.obj;
            if (list.size() > 0) {
                fragment.refreshPushBar();
                fragment.newsList.clear();
                fragment.newsList.addAll(list);
                fragment.notifyDataChanged();
                fragment.setHasMore(hasMore);
            } else if (!fragment.isLoading()) {
                // nothing cached: start a real refresh instead
                fragment.refresh(true);
                return;
            }
            // Setting pendingApply lets tryAutoRefresh start a refresh now if the view is already
            // inflated and nothing is loading, or later from onViewInflated.
            fragment.finishRefresh();
            fragment.pendingApply = true;
            fragment.tryAutoRefresh();
            return;
        }

    }
}
