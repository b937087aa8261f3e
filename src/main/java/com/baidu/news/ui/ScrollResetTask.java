/*
 * Posted by loadData when products were already in the manager. It ends the pull-to-refresh state
 * and scrolls the refresh view and the list to the top. It does nothing if either view is gone.
 */
package com.baidu.news.ui;

class ScrollResetTask implements Runnable {
    final YuqingSameProductFragment owner;
    ScrollResetTask(YuqingSameProductFragment _owner) {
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
