/*
 * Scrolls TagNewsFragment's pull-to-refresh view and its list back to the top and ends the refresh
 * indicator, and does nothing if either view is missing.
 */
package com.baidu.news.ui;

class ScrollResetTask2 implements Runnable {
	final TagNewsFragment owner;

	ScrollResetTask2(TagNewsFragment self) {
		owner = self;
	}

	@Override
	public void run() {
        if (owner.getPullRefreshView() != null
                && owner.getListView() != null) {
            owner.getPullRefreshView().scrollTo(0, 0);
            owner.getPullRefreshView().onRefreshComplete();
            owner.getListView().scrollTo(0, 0);
            owner.getListView().scrollBy(0, 0);
            owner.getListView().setSelection(0);
        }
	}
}
