/*
 * Handler that applies the user comment presenter's results to UserCommentFragment's list and its
 * refresh and footer states. A first page clears and refills the comments and clears the unread
 * count, a next page appends, and an error shows a toast and stops both spinners.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.Comment2;

import java.util.ArrayList;

/**
 * Results of the user comment presenter: 2 a first page or refresh (the list replaces the shown
 * one), 201503171 a next page (appended); arg2 is 1 while more remain. 1 and 201503172 are
 * errors.
 */
class UserCommentHandler extends Handler {

    final UserCommentFragment fragment;

    UserCommentHandler(UserCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The list is cleared before the null check, so a first page with no list leaves
                // nothing shown.
                fragment.comments.clear();
                if (msg.obj != null) {
                    fragment.comments.addAll((ArrayList<Comment2>) msg.obj);
                }
                fragment.setHasMore(msg.arg2 == 1);
                fragment.finishRefresh();
                fragment.notifyDataChanged();
                fragment.clearUnreadCount();
                break;
            case 201503171:
                if (msg.obj != null) {
                    fragment.comments.addAll((ArrayList<Comment2>) msg.obj);
                }
                fragment.setHasMore(msg.arg2 == 1);
                fragment.setFooterRefreshing(false);
                fragment.notifyDataChanged();
                break;
            // Both error codes stop the pull refresh and the footer alike, whichever load was
            // running.
            case 1:
            case 201503172:
                fragment.showErrorToast(msg);
                fragment.finishRefresh();
                fragment.setFooterRefreshing(false);
                break;
            default:
                break;
        }
    }
}
