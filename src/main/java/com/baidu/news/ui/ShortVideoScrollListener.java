package com.baidu.news.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Loads the next page of short videos when the list is scrolled to its end.
 */
class ShortVideoScrollListener implements OnScrollListener {

    final ShortVideoFragment fragment;

    ShortVideoScrollListener(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            fragment.startLoadMore();
        }
    }
}
