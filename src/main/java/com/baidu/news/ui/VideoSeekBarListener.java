package com.baidu.news.ui;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayerActivity activity;

	VideoSeekBarListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Updates the label for both user drags and programmatic changes, since fromUser is ignored.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Update the text label for the new time
		activity.currentTimeView.setText(activity.formatTime(progress));
	}

	/**
	 * Seek bar dragging has started, disable the normal progress updates.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.uiHandler.removeMessages(1);
		// The flag also stops a message 1 that is already being handled from scheduling another
		// refresh during the drag.
		activity.playbackEnded = true;
	}

	/**
	 * Actual seek operation to the new position.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int seekPosition = seekBar.getProgress();
		activity.videoView.seekTo(seekPosition);

		// Resume normal updates
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(1));
		activity.playbackEnded = false;
	}
}
