/*
 * Receives request results for a PicSetFragment and updates its adapter, pull-to-refresh view and
 * empty view. Codes 1 and 2 handle refresh failure and success, and codes 3 and 4 handle load-more
 * failure and success; any other code is ignored. Each handled case clears the fragment's
 * isLoading flag, posts a finished refresh event and ends the pull gesture.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.newsgov.R;
import com.baidu.news.model.ImageInfo;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class RefreshHandler extends Handler {

    final PicSetFragment activity;

    RefreshHandler(PicSetFragment activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Results that arrive after the fragment is detached are dropped, since its views may be
        // gone.
        if (!activity.isAdded()) {
            return;
        }
        switch (msg.what) {
            case 1:
                activity.isLoading = false;
                activity.showError(msg);
                activity.postRefreshEvent(false);
                activity.pullToRefreshView.onRefreshComplete();
                // With no items, the empty view turns into a retry button: the spinner is hidden,
                // the prompt is shown and clicks go to onClick; with items it is simply hidden.
                if (activity.emptyView.getVisibility() == View.VISIBLE) {
                    if (activity.adapter == null || activity.adapter.getCount() <= 0) {
                        AppLog.logDetail(PicSetFragment.TAG, "MSG_REFRESH_FAIL set gone");
                        activity.emptyView.setOnClickListener(activity);
                        activity.emptyProgressBar.setVisibility(View.GONE);
                        activity.emptyPromptText.setText(R.string.empty_prompt_text_view);
                    } else {
                        activity.emptyView.setVisibility(View.GONE);
                    }
                }
                // The topic is marked read on failure as well as on success; loadIfPending checks
                // isRead before starting a refresh.
                activity.markAsRead();
                break;
            case 2: {
                activity.isLoading = false;
                activity.postRefreshEvent(false);
                activity.pullToRefreshView.onRefreshComplete();
                ArrayList<ImageInfo> data = (ArrayList<ImageInfo>) msg.obj;
                // A non-empty result replaces all items; an empty result keeps the old items and
                // only rebinds.
                if (data.size() > 0 && activity.adapter != null) {
                    activity.adapter.clear();
                    activity.adapter.addItems(data);
                    activity.adapter.notifyDataSetChanged();

                    if (activity.emptyView.getVisibility() == View.VISIBLE) {
                        AppLog.logDetail(PicSetFragment.TAG, "set gone");
                        activity.emptyView.setVisibility(View.GONE);
                    }
                } else if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.markAsRead();
                break;
            }

            case 4: {
                activity.isLoading = false;
                activity.postRefreshEvent(false);
                activity.pullToRefreshView.onRefreshComplete();
                ArrayList<ImageInfo> imageList = (ArrayList<ImageInfo>) msg.obj;
                // New items are appended; an empty page shows a no-more-data toast.
                if (activity.adapter != null && imageList.size() > 0) {
                    activity.adapter.addItems(imageList);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    Utils.showToast(R.string.noMoreDataInServer);
                }
                // The footer's loading state is cleared whether or not any items came back.
                activity.adapter.setLoading(false);
                break;
            }
            case 3: {
                activity.isLoading = false;
                activity.showError(msg);
                activity.postRefreshEvent(false);
                activity.pullToRefreshView.onRefreshComplete();
                activity.adapter.setLoading(false);
                break;
            }
            default:
                break;
        }
    }

}
