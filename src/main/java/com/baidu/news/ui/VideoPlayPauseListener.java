/*
 * Toggles playback on tap, picking icons by the theme manager's current view mode: a playing video
 * is paused and the button shows the play icon, otherwise playback resumes and the button shows
 * the pause icon.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

class VideoPlayPauseListener implements OnClickListener {
	final VideoPlayerActivity activity;

	VideoPlayPauseListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Theme theme = activity.themeManager.getViewMode();
		if (activity.videoView.isPlaying()) {
			if (theme == Theme.LIGHT) {
			    activity.playButton.setImageResource(R.drawable.video_play_btn_selector);
			} else {
			    activity.playButton.setImageResource(R.drawable.night_video_play_btn_selector);
			}
			activity.videoView.pause();
		} else {
			if (theme == Theme.LIGHT) {
			    activity.playButton.setImageResource(R.drawable.video_pause_btn_selector);
			} else {
			    activity.playButton.setImageResource(R.drawable.night_video_pause_btn_selector);
			}
			activity.videoView.resume();
		}
	}
}
