/*
 * Posted after a successful refresh; returns the comment list to its first row, but only when both
 * views exist.
 */
package com.baidu.news.ui;

class ScrollToTopRunnable implements Runnable {
	final CommentFragment owner;
	
	ScrollToTopRunnable(CommentFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		if(owner.pullRefreshView != null && owner.listView != null){
			owner.pullRefreshView.scrollBy(0, 0);
			owner.listView.scrollTo(0, 0);
			owner.listView.scrollBy(0, 0);
			owner.listView.setSelection(0);
		}
	}
}
