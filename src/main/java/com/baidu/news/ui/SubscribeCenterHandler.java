/*
 * Applies results of the category load to SubscribeCenterActivity on the handler's thread, reading
 * and writing the activity's fields directly. Both handled codes end the pull-to-refresh and hide
 * the refresh progress, so the list does not stay in its loading state after either outcome.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.baidu.news.ad.api.ClassListResponse;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

/**
 * Handles what 0, a load failure, and what 1, a finished refresh with ClassListResponse in obj. Other
 * codes are ignored.
 */
class SubscribeCenterHandler extends Handler {
    final SubscribeCenterActivity activity;

    SubscribeCenterHandler(SubscribeCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            AppLog.logDetail("SubscribeCenterActivity", "== handleMessage LOAD FAIL==== ");
            // The empty prompt appears only when groups or children is null or empty. If earlier
            // data is on screen it stays, and only handleError reacts. The activity becomes the
            // empty view's click listener.
            if (activity.groups == null || activity.groups.size() <= 0
                    || activity.children == null || activity.children.size() <= 0) {
                // 当前页面没有分类数据时显示空白提示
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.emptyProgress.setVisibility(View.GONE);
                activity.emptyPrompt.setText(R.string.empty_prompt_text_view);
                activity.emptyView.setOnClickListener(activity);
            }

            activity.handleError(msg);
            activity.refreshList.onRefreshComplete();
            activity.showRefreshProgress(false);
            break;

        case 1:
            Log.d("SubscribeCenterActivity", "===== handleMessage MSG_REFRESH_COMPLETE mSubjectData");
            // The response is assigned to the activity before loadData(false) runs, so the rebuild
            // sees the new data.
            activity.subjectData = (ClassListResponse) msg
                    .obj;
            activity.loadData(false);
            activity.refreshList.onRefreshComplete();
            activity.showRefreshProgress(false);
            break;
        default:
        }
    }
}
