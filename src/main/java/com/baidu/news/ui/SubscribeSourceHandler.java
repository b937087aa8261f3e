/*
 * Applies the result of loading a subscribe source list to SubscribeSourceListActivity. On failure
 * it shows an error toast and, when there is no data at all, the empty view. On success it stores
 * the response and shows it. Both paths end the pull refresh and the loading state.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.news.ad.api.SourceListResponse;
import com.baidu.newsgov.R;

/**
 * Handler for the results of loading the source list
 * 
 */
class SubscribeSourceHandler extends Handler {
	final SubscribeSourceListActivity activity;
    SubscribeSourceHandler(SubscribeSourceListActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // loading failed
			// no init data from network and no local data
			if (null == activity.subClassData
					|| activity.subClassData.subSources.size() <= 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyProgress.setVisibility(View.GONE);
				activity.emptyPrompt.setText(R.string.empty_prompt_text_view);
				activity.emptyView.setOnClickListener(activity);
			}
			activity.showErrorToast(msg);
			activity.pullRefreshList.onRefreshComplete();
			activity.setLoadingState(false);
			break;
		case 2: // loading completed
			activity.subClassData = (SourceListResponse) msg.obj;
			activity.loadData(false);
			activity.pullRefreshList.onRefreshComplete();
			activity.setLoadingState(false);
			// hasAutoRefresh is set only after a successful load.
			activity.hasAutoRefresh = true;
			break;
		default:
			break;
		}
	}
}
