/*
 * Reacts to a filter cell pick by logging the row and column, hiding the list behind the default
 * loading view, selecting that condition in the fragment's shared query, and reloading from the
 * first page.
 */
package com.baidu.news.video;

import android.view.View;

import com.baidu.news.util.AppLog;

class FilterItemClickListener implements OnSelectListener {
    final VideoListFragment fragment;

    FilterItemClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int row, int column) {
        AppLog.logDetail(VideoListFragment.TAG, "FilterView.onItemClick.row="
            + row);
        AppLog.logDetail(VideoListFragment.TAG, "FilterView.onItemClick.column="
            + column);
        fragment.showDefaultLoading();
        fragment.refreshListView.setVisibility(View.GONE);
        fragment.query.selectCond(row, column);
        fragment.startLoad();
    }
}
