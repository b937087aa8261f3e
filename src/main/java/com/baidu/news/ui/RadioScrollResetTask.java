/*
 * Posted by RadioFragment.loadTopic to scroll the pull-to-refresh container and list back to the
 * top, end the refresh state and select row 0; skipped when either view is gone.
 */
package com.baidu.news.ui;

class RadioScrollResetTask implements Runnable {
	final RadioFragment owner;

	RadioScrollResetTask(RadioFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		if( owner.getPullRefreshView() != null && owner.getListView() != null){
			owner.getPullRefreshView().scrollTo(0, 0);
			owner.getPullRefreshView().onRefreshComplete();
			owner.getListView().scrollTo(0, 0);
			owner.getListView().scrollBy(0, 0);
			owner.getListView().setSelection(0);
		}
	}
}
