/*
 * Applies the results of subscribe news loading to a SubscribeNewsFragment on the handler's
 * thread, chosen by msg.what: first load done or failed (2, 1), next page done or failed (8, 9),
 * and local journal done or failed (5, 6). Every branch clears fragment.loadingMore. Most branches
 * then set the has-more state and redraw the list or the footer.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.SubjectList;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * Handler for list updating
 */
class ListHandler2 extends Handler {
    final SubscribeNewsFragment fragment;

    ListHandler2(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: { // news info loaded
                // save data and update view
                fragment.subscribeInfo = (SubjectList) msg.obj;
                fragment.loadingMore = false;
                boolean loadnews = fragment.loadCachedNews();
                // hasNextPage comes from the return value of loadCachedNews, not from the message,
                // so the cached list decides whether paging continues.
                fragment.hasNextPage = loadnews;
                fragment.setHasMore(fragment.hasNextPage);
                fragment.updateListView();
                fragment.markAsRead();
            }
                break;
            case 1: { // loading news info failed
                fragment.loadingMore = false;
                boolean networkerror = fragment.hasNetworkError();
                // The condition reduces to a network error or offline data being due; either one
                // shows the network toast.
                if ((!networkerror && OfflineUtils.isOfflineDue(fragment.context.getApplicationContext()))
                        || networkerror)
                    Utils.showToast(R.string.network_exception);
                fragment.setHasMore(false);
                fragment.updateListView();
                fragment.markAsRead();
                // load local data
                fragment.loadLocalData();
            }
                break;
            case 9: { // loading more news failed
                fragment.loadingMore = false;
                Utils.showToast(R.string.network_exception);
                fragment.setFooterRefreshing(false);
            }
                break;
            case 8: { // more news loaded
                fragment.loadingMore = false;
                // arg1 equal to 1 means another page exists; any other value ends paging.
                boolean hasnextpage = msg.arg1 == 1;
                fragment.hasNextPage = hasnextpage;
                // msg.obj must be an ArrayList of news. It is appended, so earlier pages stay in
                // the list.
                fragment.newsList.addAll((ArrayList) msg.obj);
                fragment.notifyDataChanged();
                fragment.setHasMore(hasnextpage);
                fragment.setFooterRefreshing(false);
            }
                break;
            // get local journal complete
            case 5: {
                AppLog.logDetail(SubscribeNewsFragment.TAG,
                        "MSG_GET_LOCAL_JOURNAL_COMPLETE");
                fragment.loadingMore = false;

                fragment.subscribeInfo = (SubjectList) msg.obj;
                boolean hasnextpage = fragment.loadCachedNews();
                fragment.hasNextPage = hasnextpage;

                // loadFromLocal is set before the early exit below, so it holds on both paths.
                fragment.loadFromLocal = true;

                // if only local journal, show loading progress widget
                if (fragment.isSubscribeEmpty()
                        && !fragment.hasNetworkError()) {
                    fragment.setLoading(true);
                    break;
                }

                fragment.setHasMore(hasnextpage);
                fragment.updateListView();
                fragment.logStatus();
            }
                break;
            case 6: { // get local journal failed
                AppLog.logDetail(SubscribeNewsFragment.TAG,
                        "MSG_GET_LOCAL_JOURNAL_FAIL");
                fragment.loadingMore = false;
                fragment.setHasMore(false);
                fragment.updateListView();
                // Local loading counts as done here even though no data arrived.
                fragment.loadFromLocal = true;
                fragment.logStatus();
            }
                break;
        }
    }
}
