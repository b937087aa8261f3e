/*
 * Returns the feed to its top by ending the pull-to-refresh state and scrolling both the pull view
 * and the list to the first row, doing nothing if either view is gone.
 */
package com.baidu.news.ui;

class RefreshRunnable implements Runnable {
    final TopicFeedFragment owner;
    RefreshRunnable(TopicFeedFragment instance) {
        owner = instance;
    }
    @Override
    public void run() {
        if (owner.getPullRefreshView() != null && owner.getListView() != null) {
            owner.getPullRefreshView().scrollTo(0, 0);
            owner.getPullRefreshView().onRefreshComplete();
            owner.getListView().scrollTo(0, 0);
            owner.getListView().scrollBy(0, 0);
            owner.getListView().setSelection(0);
        }
    }
}
