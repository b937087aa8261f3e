package com.baidu.news.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SubscribeSourceRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final SubscribeSourceListActivity activity;
    SubscribeSourceRefreshListener(SubscribeSourceListActivity activity) {
		this.activity = activity;
		}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Reads the cache before asking the network for the same subClassId.
		activity.dataManager.getCache(activity.subClassId);
		activity.dataManager.getNewsInfo(activity.subClassId, activity.subClassTitle);
	}

	/**
	 * Pull-up does nothing here.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}
}
