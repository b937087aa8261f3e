/*
 * Sends pull gestures to CommentFragment: pull-down reloads the first comment page and pull-up
 * asks for the next page.
 */
package com.baidu.news.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final CommentFragment owner;
	
	PullRefreshListener(CommentFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase refreshView) {
		owner.loadComments(false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase refreshView) {
		owner.loadMore();
	}
}
