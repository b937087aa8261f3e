/*
 * Builds a media control bar with play/pause, rewind, fast-forward, a seek bar and time labels
 * from an inflated layout, and shows it in a popup at the bottom of the hosting activity. It
 * drives a CyberPlayerVideoView set through setVideoView: play/pause clicks call its pause or
 * resume, and seek bar touches call its seekTo. Host code feeds state back in through setMax,
 * setProgress, updatePlayButton and enableControllerBar, and setOnPreBackListener supplies the
 * rewind and fast-forward handlers. Volume is read and written as a 0 to 100 percentage of the
 * music stream.
 */
package com.baidu.cyberplayer.control.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.control.utils.ResourceUtil;
import com.baidu.cyberplayer.control.view.CyberPlayerVideoView;

public class VideoViewController extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Must be set before show or any click, since those use it without a null check.
	 */
	CyberPlayerVideoView videoView;
	private PopupWindow popupWindow = null;
	private LinearLayout controlBar = null;
	private ImageButton pauseButton;
	private ImageButton ffwdButton;
	private ImageButton rewButton;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private SeekBar seekBar;
	private OnClickListener rewListener;
	private OnClickListener ffwdListener;
	private Context context;
	private AudioManager audioManager = null;

	public VideoViewController(final Context context) {
		super(context);
		this.context = context;
		View.inflate(context,
				ResourceUtil.getLayoutId(context, "videoviewcontroller"), this);
		// The popup wraps this whole view at a fixed 480 by 300 size, and show places it at the
		// bottom of the activity.
		popupWindow = new PopupWindow(this, 480, 300);
		initViews();
	}

	public void setVideoView(final CyberPlayerVideoView v) {
		videoView = v;
	}

	/**
	 * The bar's visibility doubles as the shown flag, so repeating show(true) or show(false) does
	 * nothing. context must be an Activity for the cast to reach its decor view.
	 */
	public void show(final boolean show) {
		Log.e("VideoViewController", "SHOW: " + popupWindow.getWidth() + "  "
				+ popupWindow.getHeight());
		if (show && controlBar.getVisibility() != View.VISIBLE) {
			controlBar.setVisibility(View.VISIBLE);
			setProgress(videoView.getCurrentPosition());
			popupWindow.showAtLocation(((Activity) context).getWindow()
					.getDecorView(), Gravity.BOTTOM, 0, 0);
			Log.e("VideoViewController", "SHOW  2: "
					+ popupWindow.isShowing());

		} else if (!show && controlBar.getVisibility() == View.VISIBLE) {
			controlBar.setVisibility(View.INVISIBLE);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}

	}

	/**
	 * Reports the bar's visibility rather than this layout's, matching what show toggles.
	 */
	@Override
	public int getVisibility() {
		return controlBar.getVisibility();
	}

	private void setTotalTimeText(final int totalTime) {
		if (totalTimeView != null) {
			totalTimeView.setText(formatTime(totalTime));
		}
	}

	final void setCurrentTimeText(final int currentTime) {
		if (currentTimeView != null) {
			currentTimeView.setText(formatTime(currentTime));
		}
	}

	/**
	 * Treats value as seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05",
	 * while 125 has no hours and gives "02:05".
	 */
	private String formatTime(final int value) {
		int hour = 0;
		int minute = 0;
		int second = 0;
		second = value % 60;
		minute = (value % 3600) / 60;
		hour = value / 3600;
		String time = null;
		if (hour != 0) {
			time = String.format("%02d:%02d:%02d", hour, minute, second);
		} else {
			time = String.format("%02d:%02d", minute, second);
		}
		return time;
	}

	/**
	 * The same number sets the seek bar range and the total time label, so progress values must
	 * use the unit that formatTime reads.
	 */
	public void setMax(final int max) {
		if (seekBar != null) {
			seekBar.setMax(max);
		}
		setTotalTimeText(max);
	}

	public void setProgress(final int progress) {
		if (seekBar != null) {
			// Each actual change reaches onProgressChanged, which updates the current time label.
			if (progress != seekBar.getProgress()) {
				seekBar.setProgress(progress);
			}
		}
	}

	/**
	 * -1 means the seek bar was not found.
	 */
	public int getDuration() {
		if (seekBar != null) {
			return seekBar.getMax();
		} else {
			return -1;
		}
	}

	public int getProgress() {
		if (seekBar != null) {
			return seekBar.getProgress();
		} else {
			return -1;
		}
	}

	public void enableControllerBar(final boolean enable) {
		seekBar.setEnabled(enable);
		pauseButton.setEnabled(enable);
	}

	public void setVolume(final int volume) {
		if (audioManager == null) {
			audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		// The input is clamped to 0 to 100 and then scaled with integer division: with a stream
		// maximum of 15, a volume of 50 gives 7.
		int tempVolume = volume;
		if (tempVolume > 100) {
			tempVolume = 100;
		}
		if (tempVolume < 0) {
			tempVolume = 0;
		}

		final int v = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				* tempVolume / 100;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
	}

	public int getVolume() {
		if (audioManager == null) {
			audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		final int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Reverses the scaling in setVolume with truncation: level 7 of 15 reads back as 46, not
		// 50. A zero maximum gives 0.
		if (maxVolume != 0) {
			return currentVolume * 100 / maxVolume;
		} else {
			return 0;
		}
	}

	// ---------------------------------------------------------------------------
	private void initViews() {
		controlBar = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"controlbar"));
		controlBar.getBackground().setAlpha(90);
		seekBar = (SeekBar) findViewById(ResourceUtil.getId(context,
				"mediacontroller_progress"));
		// The seek bar and pause button start disabled until enableControllerBar or
		// updatePlayButton turns them on, and rew and ffwd until setOnPreBackListener gives them
		// a listener.
		seekBar.setEnabled(false);

		pauseButton = (ImageButton) findViewById(ResourceUtil.getId(context,
				"pause"));
		pauseButton.setEnabled(false);
		pauseButton.setOnClickListener(this);
		rewButton = (ImageButton) findViewById(ResourceUtil.getId(context,
				"rew"));
		rewButton.setEnabled(false);
		rewButton.setOnClickListener(this);
		ffwdButton = (ImageButton) findViewById(ResourceUtil.getId(context,
				"ffwd"));
		ffwdButton.setEnabled(false);
		ffwdButton.setOnClickListener(this);
		currentTimeView = (TextView) findViewById(ResourceUtil.getId(context,
				"time_current"));
		totalTimeView = (TextView) findViewById(ResourceUtil.getId(context,
				"time"));
		seekBar.setOnSeekBarChangeListener(new VideoViewController.SeekBarChangeListener(this));
		
	}

	private void togglePlayPause() {
		// The button stays disabled until updatePlayButton runs again, so a second click cannot
		// toggle before the host reports the new state.
		pauseButton.setEnabled(false);
		if (videoView.isPlaying()) {
			videoView.pause();
		} else {
			videoView.resume();
		}
	}

	/**
	 * Reads the view's playing state and enables the button again, so host code calls this after a
	 * play state change to finish a toggle.
	 */
	public void updatePlayButton() {
		if (videoView.isPlaying()) {
			pauseButton.setImageResource(ResourceUtil.getDrawableId(context,
					"ic_play_media_style"));
		} else {
			pauseButton.setImageResource(ResourceUtil.getDrawableId(context,
					"ic_stop_media_style"));
		}
		pauseButton.setEnabled(true);
	}

	@Override
	public void onClick(final View v) {
		// Ids are looked up by name on each click; rew and ffwd clicks go to the listeners given
		// to setOnPreBackListener.
		final int id = v.getId();

		if (id == ResourceUtil.getId(context, "pause")) {
			togglePlayPause();

		} else if (id == ResourceUtil.getId(context, "rew")) {
			rewListener.onClick(v);

		} else if (id == ResourceUtil.getId(context, "ffwd")) {
			ffwdListener.onClick(v);
		}

	}

	/**
	 * The first argument is for fast-forward and the second for rewind. A non-null listener shows
	 * and enables its button, which keeps this controller as its click listener and forwards
	 * clicks. A null one hides and disables the button and removes its click listener.
	 */
	public void setOnPreBackListener(final OnClickListener mffwdListener,
			final OnClickListener mrewListener) {

		ffwdListener = mffwdListener;
		rewListener = mrewListener;
		if (mffwdListener != null) {
			ffwdButton.setVisibility(View.VISIBLE);
			ffwdButton.setEnabled(true);
		} else {
			ffwdButton.setVisibility(View.INVISIBLE);
			ffwdButton.setEnabled(false);
			ffwdButton.setOnClickListener(mffwdListener);
		}

		if (mrewListener != null) {
			rewButton.setVisibility(View.VISIBLE);
			rewButton.setEnabled(true);
		} else {
			rewButton.setVisibility(View.INVISIBLE);
			rewButton.setEnabled(false);
			rewButton.setOnClickListener(mrewListener);
		}

	}

	public boolean hasVideoView() {
		return videoView != null;
	}

	/**
	 * Static, with an explicit reference back to the controller; both touch start and touch end
	 * seek the video view to the bar's current progress.
	 */
	static class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		final VideoViewController outerController;

		SeekBarChangeListener(final VideoViewController controller) {
			outerController = controller;
		}

		@Override
		public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
			// Runs for user drags and for setProgress calls alike, keeping the time label in step
			// with the bar.
			outerController.setCurrentTimeText(progress);
		}

		@Override
		public void onStartTrackingTouch(final SeekBar seekBar) {
			outerController.videoView.seekTo(seekBar.getProgress());

		}

		@Override
		public void onStopTrackingTouch(final SeekBar seekBar) {
			outerController.videoView.seekTo(seekBar.getProgress());

		}
	}

}
