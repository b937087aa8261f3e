/*
 * Opens the detail screen for a tapped video: looks the item up in the VideoListAdapter, stamps it
 * with the fragment's video type, then passes its works id and type to openVideoDetail.
 */
package com.baidu.news.video;

import android.view.View;

import com.baidu.news.util.AppLog;

class VideoItemClickListener2 implements OnAdapterItemClickListener {
    final VideoListFragment fragment;

    VideoItemClickListener2(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(VideoBaseAdapter adapter, View view, int position,
            String categoryName) {
        // The cast requires the reporting adapter to be a VideoListAdapter; a null lookup result
        // makes the tap do nothing.
        VideoInfo test = ((VideoListAdapter) adapter).getVideo(position);
        if (test != null) {
            test.setWorksTypeId(fragment.videoType);
            AppLog.logDetail(VideoListFragment.TAG, "show video detail");
            fragment.openVideoDetail(test.getWorksId(), test.getWorksTypeId());
        }
    }
}
