/*
 * Plays the tapped video: a click on the footer view, matched by identity, is ignored; any other
 * position indexes fragment.mVideoItems, and the Utils.md5 value of the item's URL as the id, its
 * title, its URL and the fragment's topic are passed to the controller's playVideo.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.baidu.news.model.VideoItem;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

class ShortVideoItemClickListener implements OnItemClickListener {

	final ShortVideoFragment fragment;

	ShortVideoItemClickListener(ShortVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		AppLog.logDetail(fragment.TAG, "mOnItemClickOfShortVideoList.position=" + position);

		if (view == fragment.mFooterView) {
			// Footer returned
		} else {
			// Usually on Item click
			VideoItem videoItem = fragment.mVideoItems.get(position);

			String videoId = Utils.md5(videoItem.getUrl());
			fragment.mDataManager.playVideo(videoId, videoItem.getTitle(),
					videoItem.getUrl(), fragment.mTopic);
		}
	}

}
