/*
 * Dispatches the product loader's results on the main thread. Message 1 shows an error toast, ends
 * the refresh and marks the list read. Message 2 carries a page of products in obj: when arg1 is
 * positive and the page is non-empty, the products go into the shared manager and the list is
 * redrawn. Every message 2 ends the refresh and footer spinner and re-reads hasMore.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.CommentStats;
import com.baidu.news.util.AppLog;
import com.baidu.news.yuqing.YuqingManager;

import java.util.ArrayList;

/**
 * Main-thread receiver for the ProductTopicController results. Messages that arrive once getActivity()
 * returns null are dropped.
 */
class SameProductHandler extends Handler {
    final YuqingSameProductFragment owner;

    SameProductHandler(YuqingSameProductFragment _owner) {
        owner = _owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.getActivity() == null) return;
        switch (msg.what) {
            case 1:
                owner.showErrorToast(msg);
                owner.finishRefresh();
                owner.markAsRead();
                break;
            case 2:
                // arg1 is checked first, so obj is cast and read only when arg1 is positive.
                if (msg.arg1 > 0) {
                    ArrayList<CommentStats> data = (ArrayList<CommentStats>) msg.obj;
                    if (data.size() > 0) {
                        AppLog.logMessage("msg refresh complete size = " + data.size());
                        YuqingManager.getInstance().addProducts(data);
                        owner.notifyDataChanged();
                    }
                }
                owner.finishRefresh();
                owner.setFooterRefreshing(false);
                // hasMore is read after the new products are added, so the footer reflects the
                // manager's state after this page.
                owner.setHasMore(YuqingManager.getInstance().hasMore());
                break;
            default:
                break;
        }
    }
}
