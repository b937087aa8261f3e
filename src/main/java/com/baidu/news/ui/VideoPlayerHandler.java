/*
 * Runs the video player's UI updates by message code: 1 refreshes time labels and seek bar, 2
 * shows the stored error, 3 shows the video, 4 updates the play button from pendingRetry, 7 and 8
 * show and hide loading.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 视频播放Handler
 * 
 */
class VideoPlayerHandler extends Handler {
    final VideoPlayerActivity activity;

    VideoPlayerHandler(VideoPlayerActivity activity) {
	this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 1:
	    // Update the current time and duration, the time labels and the seek bar
	    int currentPosition = activity.videoView.getCurrentPosition();
	    activity.currentPosition = currentPosition;
	    int targetPosition = activity.videoView.getDuration();
	    activity.targetPosition = targetPosition;
	    activity.currentTimeView.setText(activity.formatTime(currentPosition));
	    activity.totalTimeView.setText(activity.formatTime(targetPosition));
	    // VideoView reports both values in milliseconds, so the seek bar works in milliseconds;
	    // e.g. 30 s into a 2 min video gives progress 30000 of max 120000.
	    activity.progressBar.setMax(targetPosition);
	    activity.progressBar.setProgress(currentPosition);

	    // Poll again after 200 ms unless updates are paused
	    if (!activity.playbackEnded) {
		// The seek bar listener sets playbackEnded during a drag, ending this loop, and sends a
		// fresh 1 when the drag stops.
		activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1), 200L);
	    }
	    break;
	case 2:
	    activity.showError(activity.errorMessage);
	    break;
	case 3:
	    activity.showVideo();
	    break;
	case 4:
	    activity.updatePlayButton(activity.pendingRetry);
	    break;
	case 6:
	    activity.isPlaying();
	    break;
	case 7:
	    activity.setLoadingVisible(true);
	    break;
	case 8:
	    activity.setLoadingVisible(false);
	    break;
	default:
	    break;
	}
    }
}
