/*
 * Enables load-more, redraws the list and updates the empty view once loadInitialData() has loaded
 * stored news.
 */
package com.baidu.news.ui;

class RefreshRunnable2 implements Runnable {
    final LocalNewsFragment2 fragment;

    RefreshRunnable2(LocalNewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setHasMore(true);
        fragment.notifyDataChanged();
        fragment.updateEmptyView();
    }
}
