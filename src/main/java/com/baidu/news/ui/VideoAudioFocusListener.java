/*
 * Handles audio focus changes during video playback: on a transient or permanent loss while the
 * video is playing, posts message 5 to the activity's UI handler; all other changes, such as a
 * loss that allows ducking, are ignored.
 */
package com.baidu.news.ui;

import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

class VideoAudioFocusListener implements OnAudioFocusChangeListener {

	final VideoPlayerActivity activity;

	VideoAudioFocusListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (activity.isPlaying() && activity.uiHandler != null) {
				activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(5));
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			if (activity.isPlaying() && activity.uiHandler != null) {
				activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(5));
			}
			break;
		default:
			break;
		}
	}

}
