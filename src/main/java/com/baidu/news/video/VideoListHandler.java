/*
 * Dispatches the video list fragment's messages, mapping each code to one fragment call: delayed
 * restart, filter auto-collapse, and the cache, refresh and load-more result codes.
 */
package com.baidu.news.video;

import android.os.Handler;
import android.os.Message;

import com.baidu.http.ErrorType;

class VideoListHandler extends Handler {
    final VideoListFragment fragment;

    /**
     * Uses Handler's no-argument constructor, so it runs on the Looper of the constructing thread.
     */
    VideoListHandler(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Error codes expect the ErrorType in msg.obj; success codes pass NO_EXCEPTION themselves;
        // unknown codes are ignored.
        switch (msg.what) {
        case VideoListFragment.RESTART_LOAD_MESSAGE:
            fragment.startLoad();
            break;
        case VideoListFragment.FILTER_AUTO_COLLAPSE:
            fragment.setFilterVisibleAnimated(false);
            break;
        case VideoListFragment.LOAD_FROM_CACHE_SUCCESS:
            fragment.onCacheLoaded(true);
            break;
        case VideoListFragment.REFRESH_SUCCESS:
            fragment.onRefreshCompleted(true, ErrorType.NO_EXCEPTION);
            break;
        case VideoListFragment.REFRESH_ERROR:
            fragment.onRefreshCompleted(false, (ErrorType) msg.obj);
            break;
        case VideoListFragment.LOAD_MORE_SUCCESS:
            fragment.onLoadMoreCompleted(true, ErrorType.NO_EXCEPTION);
            break;
        case VideoListFragment.LOAD_MORE_ERROR:
            fragment.onLoadMoreCompleted(false, (ErrorType) msg.obj);
            break;
        default:
            break;
        }
    }
}
