package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * Applies CommonTopicController results to NewsListFragment4 according to msg.what: 1 is a refresh
 * error, 2 a refresh result, 3 a load-more error, 4 a load-more page, and 6 a list that is shown
 * before a new refresh starts. Messages that arrive after the activity is gone are dropped. For
 * list messages, obj holds an ArrayList of News and an arg2 of 1 means more pages exist.
 */
class NewsListMessageHandler extends Handler {
    final NewsListFragment4 fragment;
    NewsListMessageHandler(NewsListFragment4 fragment) {this.fragment = fragment;}
    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null)
            return;

        switch (msg.what) {
            // Stops both the pull gesture and the refresh animation so the list doesn't stay in a
            // loading state after the error.
            case 1: {
                fragment.showErrorToast(msg);
                if (fragment.getPullRefreshList() != null)
                    fragment.getPullRefreshList().onRefreshComplete();
                fragment.updateEmptyView();
                fragment.setRefreshing2(false);
                break;
            }
            case 4: {
                AppLog.logDetail("InternetFragment", "MSG_LOAD_NEXT_COMPLETE");
                boolean canLoadNext = (msg.arg2 == 1) ? true : false;
                AppLog.logMessage("canLoadNext = " + canLoadNext);
                ArrayList<News> list = (ArrayList<News>) msg.obj;
                // An empty page leaves the rows unchanged, but the footer is still updated from
                // arg2.
                if (list.size() > 0) {
                    fragment.newsList.addAll(list);
                    fragment.notifyDataChanged();
                }

                // Turns off the load-more spinner that loadMore started, even when the page is
                // empty.
                fragment.setFooterLoading(false);
                fragment.setFooterHasMore(canLoadNext);
                break;
            }
            case 3: {
                AppLog.logDetail("InternetFragment", "MSG_LOAD_NEXT_FAIL");
                fragment.showErrorToast(msg);
                fragment.setFooterLoading(false);
                break;
            }
            case 2: {
                AppLog.logDetail("InternetFragment", "MSG_REFRESH_FOCUS_COMPLETE");
                final boolean canLoadNext = (msg.arg2 == 1) ? true : false;
                ArrayList<News> newsList = (ArrayList<News>) msg.obj;
                // An empty result keeps the old rows and footer state; the label and spinner are
                // still reset below.
                if (newsList.size() > 0) {
                    fragment.newsList.clear();
                    fragment.newsList.addAll(newsList);
                    fragment.notifyDataChanged();
                    fragment.setFooterHasMore(canLoadNext);

                    // Posted so that the scroll reset runs after this message, once the list has
                    // processed the data change.
                    fragment.messageHandler.post(new ScrollResetTask4(this));
                }
                fragment.updateEmptyView();
                // Re-reads the last-updated label from the controller after the refresh.
                fragment.getPullRefreshList().setLastUpdatedLabel(fragment.getLastUpdatedLabel());

                // Call onRefreshComplete when the list has been refreshed.
                AppLog.logMessage("refresh focus complete");
                fragment.getPullRefreshList().onRefreshComplete();
                fragment.setRefreshing2(false);
                break;
            }
            // Same as message 2 without the scroll reset; its final refresh(true) starts a new
            // load when the controller is idle.
            case 6: {
                boolean canLoadNext = (msg.arg2 == 1) ? true : false;
                ArrayList<News> newsList = (ArrayList<News>) msg.obj;
                AppLog.logMessage("canLoadNext = " + canLoadNext + ",and list size=" + newsList.size());
                if (newsList.size() > 0) {
                    fragment.newsList.clear();
                    fragment.newsList.addAll(newsList);
                    fragment.notifyDataChanged();
                    fragment.setFooterHasMore(canLoadNext);
                }
                fragment.updateEmptyView();
                fragment.getPullRefreshList().setLastUpdatedLabel(fragment.getLastUpdatedLabel());

                // Call onRefreshComplete when the list has been refreshed.
                AppLog.logMessage("refresh focus complete");
                fragment.getPullRefreshList().onRefreshComplete();
                fragment.setRefreshing2(false);
                fragment.refresh(true);
                break;
            }

            default:
                break;
        }
    }
}
