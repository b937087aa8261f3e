/*
 * A tap on the attached view closes the player by finishing its activity.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.View.OnClickListener;

class VideoCloseListener implements OnClickListener {
	final VideoPlayerActivity activity;

	VideoCloseListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
