/*
 * Carries load outcomes back to SubscribeCenterFragment on the main thread. what 0 is a failure
 * and what 1 a completed refresh whose response is in obj. Both branches finish the
 * pull-to-refresh and hide the spinner, which lets the next refresh start.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.baidu.news.ad.api.ClassListResponse;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

class SubscribeCenterHandler2 extends Handler{
    final SubscribeCenterFragment fragment;

    SubscribeCenterHandler2(SubscribeCenterFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
            default:
                break;
            case 0:
                AppLog.logDetail(SubscribeCenterFragment.TAG, "== handleMessage LOAD FAIL==== ");
                // The retry prompt appears only if no rows are shown, so a failed refresh leaves
                // an existing list in place.
                if (fragment.groups == null || fragment.groups.size() <= 0
                        || fragment.children == null || fragment.children.size() <= 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyProgressBar.setVisibility(View.GONE);
                    fragment.emptyPromptText.setText(R.string.empty_prompt_text_view);
                    fragment.emptyView.setOnClickListener(fragment);
                }
                fragment.handleError(message);
                fragment.pullRefreshList.onRefreshComplete();
                fragment.showRefreshProgress(false);
                break;
            case 1:
                Log.d(SubscribeCenterFragment.TAG, "===== handleMessage MSG_REFRESH_COMPLETE mSubjectData");
                // obj may be null, in which case loadData(false) asks the controller again and can
                // fall back to the retry prompt.
                fragment.subjectData = (ClassListResponse) message.obj;
                fragment.loadData(false);
                fragment.pullRefreshList.onRefreshComplete();
                fragment.showRefreshProgress(false);
                break;
        }
    }
}
