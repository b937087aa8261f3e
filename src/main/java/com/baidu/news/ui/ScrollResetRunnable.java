/*
 * Posted by loadData after products are loaded through the controller. It ends the pull-to-refresh
 * state and scrolls the refresh view and the list back to the top. It returns early if either view
 * is gone.
 */
package com.baidu.news.ui;

class ScrollResetRunnable implements Runnable {
    final YuqingSameProductFragment owner;

    ScrollResetRunnable(YuqingSameProductFragment _owner) {
        owner = _owner;
    }

    @Override
    public void run() {
        if (owner.getPullRefreshView() == null || owner.getListView() == null) return;
        owner.getPullRefreshView().scrollTo(0, 0);
        owner.getPullRefreshView().onRefreshComplete();
        owner.getListView().scrollTo(0, 0);
        owner.getListView().scrollBy(0, 0);
    }
}
