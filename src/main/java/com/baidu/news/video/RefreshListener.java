/*
 * On pull-to-refresh, posts RESTART_LOAD_MESSAGE to the fragment's handler 300 ms later, so
 * VideoListHandler calls startLoad on the handler's thread instead of inside this callback.
 */
package com.baidu.news.video;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class RefreshListener implements OnRefreshListener<ListView> {
    final VideoListFragment fragment;

    RefreshListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.handler.sendEmptyMessageDelayed(
            VideoListFragment.RESTART_LOAD_MESSAGE, 300);
    }
}
