/*
 * Scrolls the fragment's pull-to-refresh view and list back to the top and ends the refresh
 * indicator. It is posted after cached data is shown and does nothing while either view is absent.
 */
package com.baidu.news.ui;

class ScrollResetRunnable2 implements Runnable {
    final MediaRankFragment fragment;

    ScrollResetRunnable2(MediaRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getPullRefreshView() != null
                && fragment.getListView() != null) {
            fragment.getPullRefreshView().scrollTo(0, 0);
            fragment.getPullRefreshView().onRefreshComplete();
            fragment.getListView().scrollTo(0, 0);
            fragment.getListView().scrollBy(0, 0);
            fragment.getListView().setSelection(0);
        }
    }
}
