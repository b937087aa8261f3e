/*
 * Bottom control bar driven by a PlayerController. Its buttons toggle playback and move to the
 * next episode, and the seek bar seeks when the touch is lifted. A ticker runnable posted on the
 * view refreshes the icon, progress and time once a second. Clicks and updates do nothing until a
 * controller is set.
 */
package com.baidu.video.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.video.player.LayoutResources;
import com.baidu.video.player.PlayerController;
import com.baidu.video.player.PlayerDrawables;
import com.baidu.video.player.ViewIds;
import com.baidu.video.util.StringUtil;

/**
 * Bottom control bar of the player: play/pause, next episode, progress bar and time. While it is
 * shown, the progress is refreshed every second.
 */
public class BottomBar extends RelativeLayout {
    private PlayerController controller;
    private RelativeLayout holder;
    private final ImageView playPause;
    private final SeekBar progress;
    private final TextView time;
    /**
     * tracking is true while the user drags the seek bar, and update then leaves progress and time
     * alone so the thumb isn't pulled back under the finger.
     */
    private boolean tracking = false;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The runnable updates and then reposts itself, a one-second loop that lasts until
            // removeCallbacks stops it.
            update();
            postDelayed(this, 1000);
        }
    };

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutResources.player_bottom_bar, this, true);
        playPause = (ImageView) findViewById(ViewIds.btn_playpause);
        progress = (SeekBar) findViewById(ViewIds.mediacontroller_progress);
        time = (TextView) findViewById(ViewIds.time_current);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.togglePlayPause();
                    // Updating at once shows the new icon without waiting for the next tick.
                    update();
                }
            }
        });
        findViewById(ViewIds.btn_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.playNext();
                }
            }
        });
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Only user drags change the time text; it shows the dragged value against the
                // duration while the seek itself waits for the touch to end.
                if (fromUser && controller != null) {
                    time.setText(StringUtil.formatDuration(value) + "/"
                            + StringUtil.formatDuration(controller.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // The seek is made once, when the touch is lifted, with the progress in the same
                // unit as the max taken from controller.getDuration.
                if (controller != null) {
                    controller.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    public void setViewHolder(RelativeLayout holder) {
        this.holder = holder;
    }

    public void setOnControlOperateListener(PlayerController controller) {
        this.controller = controller;
    }

    /**
     * Shows the current state at once and keeps it updated.
     */
    public void refresh() {
        // Removing first keeps a single ticker queued; posting twice would run two loops and
        // update twice a second.
        removeCallbacks(ticker);
        post(ticker);
    }

    /**
     * Stops the updates while the bar is hidden.
     */
    public void hide() {
        removeCallbacks(ticker);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own visibility restarts updates; a change on an ancestor arrives with
        // changedView set to that ancestor and is ignored here.
        if (visibility == View.VISIBLE && changedView == this) {
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop once the bar leaves the window, so no ticks run for a detached view.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    public void volumeUp() {
        adjustVolume(AudioManager.ADJUST_RAISE);
    }

    public void volumeDown() {
        adjustVolume(AudioManager.ADJUST_LOWER);
    }

    private void adjustVolume(int direction) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // FLAG_SHOW_UI shows the system volume panel, and STREAM_MUSIC is the stream whose volume
        // changes.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
    }

    private void update() {
        if (controller == null) {
            return;
        }
        int duration = controller.getDuration();
        int position = controller.getCurrentPosition();
        playPause.setImageResource(controller.isPlaying() ? PlayerDrawables.ic_stop_media
                : PlayerDrawables.ic_play_media);
        if (!tracking) {
            // Math.max keeps a negative duration from becoming the max; with a duration of 0 the
            // bar has no range.
            progress.setMax(Math.max(duration, 0));
            progress.setProgress(position);
            time.setText(StringUtil.formatDuration(position) + "/" + StringUtil.formatDuration(duration));
        }
    }
}
