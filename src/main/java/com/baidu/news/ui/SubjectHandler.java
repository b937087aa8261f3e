/*
 * Applies subject-loading results to SubjectActivity on the handler's thread. Code 2 carries a
 * SubjectInfo: it is stored and rendered, the title is refreshed and a read is reported. Code 1
 * shows the empty prompt only when no group or child items exist. Both codes end the
 * pull-to-refresh and clear the refreshing flag; other codes are ignored.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.news.model.SubjectInfo;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class SubjectHandler extends Handler {
    final SubjectActivity activity;

    SubjectHandler(SubjectActivity subjectActivity) {
        activity = subjectActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.subjectData = (SubjectInfo)msg.obj;
                activity.loadSubject(false);
                activity.pullRefreshList.onRefreshComplete();
                activity.setRefreshing(false);
                activity.autoRefreshed = true;
                activity.updateTitle();
                Utils.postNewsRead(activity.intentNews);
                break;
            case 1:
                // Existing content stays on screen; the empty view appears only when either list
                // is null or empty, and its clicks go to the activity.
                if (activity.subjectItems == null || activity.subjectItems.size() <= 0
                        || activity.childItems == null || activity.childItems.size() <= 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.emptyProgressBar.setVisibility(View.GONE);
                    activity.emptyPromptView.setText(R.string.empty_prompt_text_view);
                    activity.emptyView.setOnClickListener(activity);
                }

                activity.pullRefreshList.onRefreshComplete();
                activity.setRefreshing(false);
                break;
            default:
                break;
        }
    }
}
