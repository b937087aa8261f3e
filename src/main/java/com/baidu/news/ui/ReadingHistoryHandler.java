/*
 * Dispatches RequestLoader results to the history fragment by message code. Code 4 appends a
 * load-more page, 5 reports a load-more error, 2 and 3 deliver a full load to loadNews, and 1 ends
 * a refresh and may sign the user out. Other codes are ignored.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.news.TopTabActivity;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.newsgov.R;

import java.util.ArrayList;

class ReadingHistoryHandler extends Handler {
    final ReadingHistoryFragment owner;

    ReadingHistoryHandler(ReadingHistoryFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                // An arg1 of 1 means another page exists. The footer spinner stops and hasMore
                // updates even when the page is empty or missing.
                boolean hasMore = (msg.arg1 == 1);
                if (msg.obj != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<News> list = (ArrayList<News>) msg.obj;
                    if (list.size() > 0) {
                        owner.newsList.addAll(list);
                        owner.notifyDataChanged();
                    }
                }
                owner.setFooterRefreshing(false);
                owner.setHasMore(hasMore);
                break;

            case 5:
                // The toast is chosen by the exception type in msg.obj.
                owner.showErrorToast(msg);
                owner.setFooterRefreshing(false);
                break;
            case 1: {
                owner.finishRefresh();
                Object obj = msg.obj;
                if (obj != null && obj instanceof ErrorCodeException) {
                    ErrorCodeException ce = (ErrorCodeException) obj;
                    // Error code 6 shows a toast, stops the loader, logs out, broadcasts
                    // action_sync_user_info across the app and closes a TopTabActivity host.
                    if (ce.getErrorCode() == 6) {
                        Toast.makeText(owner.context, R.string.comment_bduss_invalid, Toast.LENGTH_SHORT).show();
                        owner.historyLoader.cancel();
                        UserAccountManager.getInstance().logout();
                        Intent i = new Intent("action_sync_user_info");
                        NewsApplication.getInstance().sendBroadcast(i);
                        FragmentActivity activity = owner.getActivity();
                        if (null != activity && activity instanceof TopTabActivity) {
                            activity.finish();
                            ((TopTabActivity) activity).exitWithAnimation();
                        }
                    }
                }
                break;
            }
            case 2:
            case 3:
                // arg1 is passed on as the append type, where 1 means more pages exist.
                owner.loadNews(msg.obj, msg.arg1);
                break;
            default:
                break;
        }
    }
}
