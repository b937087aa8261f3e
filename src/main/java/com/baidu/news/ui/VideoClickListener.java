/*
 * A tap on the attached view shows or hides the player controls through the activity's
 * toggleControls.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.View.OnClickListener;

class VideoClickListener implements OnClickListener {
	final VideoPlayerActivity activity;

	VideoClickListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.toggleControls();
	}
}
