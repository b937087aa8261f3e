/*
 * Applies load results to BaijiaFragment on the thread whose looper created it. Message 3 carries
 * cached data, 1 a successful network load and 0 a failure. Messages 1 and 0 both clear
 * refreshing, stop the pull animation, post the end of the refresh and mark the fragment read.
 * After a failure, sendLocalData posts a new message 3 so the cached data is shown again.
 * applyData rewrites the fragment's groupList and childList.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.baidu.news.ad.api.ChannelNewsResult;
import com.baidu.news.ad.api.SourceTag;
import com.baidu.news.model.News;

import java.util.ArrayList;

class BaijiaFragmentHandler extends Handler {
    final BaijiaFragment owner;

    BaijiaFragmentHandler(BaijiaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // All messages are dropped while owner.isAdded() is false.
        if (!owner.isAdded()) {
            return;
        }
        switch (msg.what) {
            // created must be set before tryAutoRefresh, which checks it, so cached data shows
            // first and a network refresh may follow.
            case 3:
                applyData(msg);
                owner.created = true;
                owner.updateEmptyView();
                owner.tryAutoRefresh();
                break;

            case 0:
                // reset status
                owner.refreshing = false;
                owner.handleResultMessage(msg);
                owner.pullToRefresh.onRefreshComplete();
                owner.postRefreshEvent(false);
                owner.updateEmptyView();
                owner.sendLocalData();
                owner.markAsRead();
                break;

            case 1:
                // reset status
                owner.refreshing = false;
                // The new time is saved and shown in the pull label before the data is applied.
                owner.dataLoader.saveUpdateTime(System.currentTimeMillis());
                owner.pullToRefresh.setLastUpdatedLabel(owner.dataLoader.getUpdateTime());
                owner.pullToRefresh.onRefreshComplete();
                owner.postRefreshEvent(false);
                applyData(msg);
                owner.updateEmptyView();
                owner.markAsRead();
                break;
        }
    }

    /**
     * The lists are replaced only when the result has at least one source; a null or empty
     * channelNews keeps the current lists. A pair with a null tag is skipped together with its
     * news, which keeps the two lists aligned: three pairs with the second tag null give two
     * groups. Every group is then expanded, because group clicks are consumed and cannot expand
     * them.
     */
    private void applyData(Message msg) {
        if (msg.obj != null) {
            ChannelNewsResult dataResult = (ChannelNewsResult) msg.obj;
            if (dataResult != null && dataResult.channelNews != null
                    && dataResult.channelNews.size() > 0) {
                owner.groupList.clear();
                owner.childList.clear();
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }

                for (Pair<SourceTag, ArrayList<News>> pair : dataResult.channelNews) {
                    if (pair.first != null) {
                        owner.groupList.add(pair.first);
                        owner.childList.add(pair.second);
                    }
                }
            }
            for (int i = 0; i < owner.groupList.size(); i++) {
                owner.listView.expandGroup(i);
            }
            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
