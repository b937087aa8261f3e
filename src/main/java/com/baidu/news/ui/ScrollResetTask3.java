/*
 * Ends the tag fragment's pull-refresh state and returns both its refresh view and its list to the
 * top, with the first item selected.
 */
package com.baidu.news.ui;

class ScrollResetTask3 implements Runnable {
    final TagNewsFragment2 owner;

    ScrollResetTask3(TagNewsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null view makes this a no-op.
        if (owner.getPullRefreshView() != null && owner.getListView() != null) {
            owner.getPullRefreshView().scrollTo(0, 0);
            owner.getPullRefreshView().onRefreshComplete();
            owner.getListView().scrollTo(0, 0);
            owner.getListView().scrollBy(0, 0);
            owner.getListView().setSelection(0);
        }
    }
}
