/*
 * Applies comment load results to PdCommentFragment on the handler's thread. Messages 3 and 4 end
 * a refresh: 3 replaces the comments with a non-empty result, and 4 shows an error toast. Messages
 * 5 and 6 end a footer load: 5 appends, and 6 shows an error toast. When obj holds an
 * ErrorCodeException, the failure is counted through StatService with its code.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.yuqing.PdCommentList.PdComment;

import java.util.ArrayList;

class PdCommentHandler extends Handler {
    final PdCommentFragment fragment;

    PdCommentHandler(PdCommentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                ArrayList<PdComment> results = (ArrayList<PdComment>) msg.obj;
                // A null or empty refresh result keeps the old comments and the old hasMore value,
                // but the refresh indicator is stopped either way.
                if (results != null && results.size() > 0) {
                    fragment.comments.clear();
                    fragment.comments.addAll(results);
                    fragment.notifyDataChanged();
                    // arg1 is 1 when the result reported more pages.
                    fragment.setHasMore(msg.arg1 == 1);
                }
                fragment.finishRefresh();
                break;
            case 4:
                fragment.showErrorToast(msg);
                if (msg != null && msg.obj instanceof ErrorCodeException) {
                    int errcode = ((ErrorCodeException) msg.obj).getErrorCode();
                    // The code becomes the event label as a string, so 404 is sent as "404".
                    StatService.onEvent(fragment.context, "quqing_comment_refresh_fail",
                            errcode + "");
                }
                fragment.finishRefresh();
                break;
            case 5:
                ArrayList<PdComment> items = (ArrayList<PdComment>) msg.obj;
                // obj must be a non-null list, because it is appended without a check.
                fragment.comments.addAll(items);
                fragment.notifyDataChanged();
                fragment.setFooterRefreshing(false);
                fragment.setHasMore(msg.arg1 == 1);

                break;
            case 6:
                fragment.showErrorToast(msg);
                if (msg != null && msg.obj instanceof ErrorCodeException) {
                    int errcode = ((ErrorCodeException) msg.obj).getErrorCode();
                    StatService.onEvent(fragment.context, "quqing_comment_loadnext_fail",
                            errcode + "");
                }
                fragment.setFooterRefreshing(false);
                break;

        }

    }

}
