/*
 * Applies results of work on the subscription list to SubsInfoListActivity, choosing by message
 * code. Code 1 reports a failed load, codes 2 and 5 store a SubjectList in journalData, 3 and 4
 * confirm a subscription, 6 redraws from the data already held and 7 shows the journal logo. Only
 * codes 1 and 2 end the pull-to-refresh and hide its progress.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.news.model.SubjectList;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

/**
 * The handler of Subs info activity.
 */
class SubsInfoHandler extends Handler {
    final SubsInfoListActivity owner;

    /**
     * Constructor method
     * 
     * @param activity
     *            The activity handled
     */
    SubsInfoHandler(SubsInfoListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // load failed
        case 1:
            // The empty view is shown and made clickable only when nothing is listed; existing
            // groups and children stay on screen.
            if (owner.groups == null || owner.groups.size() <= 0 || owner.children == null
                    || owner.children.size() <= 0) {
                owner.emptyView.setVisibility(View.VISIBLE);

                owner.emptyProgress.setVisibility(View.GONE);
                owner.emptyPrompt.setText(R.string.empty_prompt_text_view);
                owner.emptyView.setOnClickListener(owner);
            }
            // Equivalent to autoRefresh or isOfflineDue: with autoRefresh set the toast always
            // shows, otherwise only when offline data is due.
            if (!owner.autoRefresh && OfflineUtils.isOfflineDue(owner.getApplicationContext())
                    || owner.autoRefresh) {
                Utils.showToast(R.string.network_exception);
            }
            owner.refreshList.onRefreshComplete();
            owner.showRefreshProgress(false);
            // After either load result the flag is true again, so the next failure toasts unless
            // it is cleared first.
            owner.autoRefresh = true;
            break;
        // network data success
        case 2:
            SubjectList result = (SubjectList) msg.obj;
            owner.journalData = result;
            owner.onDataLoadFailed();
            owner.refreshList.onRefreshComplete();
            owner.showRefreshProgress(false);
            owner.autoRefresh = true;
            break;
        // subscribe success
        case 3:
            owner.subscribeButton.setVisibility(View.GONE);
            Utils.showToast(R.string.subscribeSuccessed);
            break;
        case 4:
            Utils.showToast(R.string.subscribeSuccessed);
            break;
        case 5:
            // Stores the list as code 2 does but leaves the refresh control and progress as they
            // are.
            result = (SubjectList) msg.obj;
            owner.journalData = result;
            owner.onDataLoaded();
            break;
        case 6:
            owner.onDataLoaded();
            break;
        case 7:
            owner.showJournalLogo();
            break;
        default:
            break;
        }
    }
}
