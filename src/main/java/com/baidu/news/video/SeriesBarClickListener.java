/*
 * Forwards a tap on the series bar to the fragment's retryLoadSlice, logging the tapped position
 * first.
 */
package com.baidu.news.video;

import android.view.View;

import com.baidu.news.util.AppLog;

// 点击系列时调用

class SeriesBarClickListener implements OnViewSelectListener {
    /**
     * Fragment that owns the series bar; only its retryLoadSlice is called.
     */
    final VideoDetailFragment activity;

    SeriesBarClickListener(VideoDetailFragment fragment) {
        activity = fragment;
    }

    /**
     * Passes the tapped position to retryLoadSlice unchanged.
     */
    @Override
    public void onViewSelected(View view, int pos) {
        AppLog.logDetail(VideoDetailFragment.LOG_TAG, "mOnItemClickOfSeariesBar.onItemClick.pos=" + pos);
        activity.retryLoadSlice(pos);
    }
}
