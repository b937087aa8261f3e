/*
 * Connects the activity's pull-to-refresh list to its data manager. Pulling down starts the fetch
 * and report for the current subclass; pulling up is ignored.
 */
package com.baidu.news.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SubscribeSourceRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final SubscribeSourceListActivity activity;
    SubscribeSourceRefreshListener(SubscribeSourceListActivity activity) {
		this.activity = activity;
		}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Fetches the sources of subClassId, then logs the refresh.
		activity.dataManager.fetchSource(activity.subClassId);
		activity.dataManager.reportSource(activity.subClassId, activity.subClassTitle);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}
}
