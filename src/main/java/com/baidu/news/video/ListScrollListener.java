/*
 * Scroll listener for the video list: a touch-driven scroll collapses the filter panel with
 * animation, and nearing the end of the list asks the fragment for the next page.
 */
package com.baidu.news.video;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollListener implements OnScrollListener {
    final VideoListFragment fragment;

    ListScrollListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            fragment.setFilterVisibleAnimated(false);
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Fires when the last visible position is two short of the total or equal to it; e.g.
        // first 8, visible 10, total 20 gives 18 == 20 - 2. Repeats are held back by
        // startLoadMore's own busy and has-more checks.
        int lastItem = firstVisibleItem + visibleItemCount;
        // 加载下一页
        if (totalItemCount > 0
            && (lastItem == totalItemCount - 2 || lastItem == totalItemCount)) {
            fragment.startLoadMore();
        }
    }
}
