/*
 * Sits between PlayerActivity and PlaybackManager: load hands an episode to the manager, whose
 * PlayerView callbacks come back here, and showUrl builds one engine for the url it receives,
 * preferring the cyber player when its core is installed and falling back to VideoPlayer. At most
 * one of videoPlayer and cyberPlayer is set, because stopEngine runs before each new engine, and
 * the transport methods use whichever exists. Gestures change pendingSeek, screen brightness and
 * the music volume, and the lock flag keeps taps from toggling the controls.
 */
package com.baidu.video.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.baidu.video.event.EventBus;
import com.baidu.video.event.VideoEventArgs;
import com.baidu.video.event.VideoEventType;
import com.baidu.video.model.Episode;
import com.baidu.video.model.PlayParams;
import com.baidu.video.model.VideoInfo;
import com.baidu.video.player.view.DialogButton;
import com.baidu.video.player.view.DialogCallback;
import com.baidu.video.util.MessageHandler;
import com.baidu.video.util.StringUtil;

import java.util.List;

/**
 * Plays the videos of a PlayerActivity: it is the PlayerView of its PlaybackManager, drives the
 * MediaPlayer engine (or the cyber player once its core is installed) and turns gestures into
 * seeking, brightness and volume. Positions are in seconds.
 */
public class PlaybackLoader implements PlayerView {
    final PlayerActivity activity;
    private PlaybackManager manager;
    private VideoPlayer videoPlayer;
    private CyberPlayerWrapper cyberPlayer;
    private VideoInfo video;
    private PlayParams params;
    private boolean locked = false;
    /**
     * The position a drag started from, or -1 when no drag is in progress; seekTo clears it, so
     * the next drag measures from the new position.
     */
    private int seekBase = -1;
    /**
     * Music volume kept as a float, so drags smaller than one volume step add up; it is -1 until
     * the first volume gesture.
     */
    private float volume = -1;

    // Engine events: 2 completion, 4 prepared, 5 error, 7/8 buffering start/end.
    private final MessageHandler events = new MessageHandler() {
        @Override
        public void onMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    playNext();
                    break;
                case 4:
                    hideLoading();
                    activity.bottomBar.refresh();
                    break;
                case 5:
                    hideLoading();
                    activity.errorView.show(StringResources.player_error_other);
                    break;
                case 7:
                    showLoading();
                    break;
                case 8:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    };

    PlaybackLoader(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Plays video as the current episode of params.
     */
    void load(VideoInfo video, PlayParams params) {
        // A null video shows the invalid-path error and keeps the previous video and params, so
        // retry still replays the old ones.
        if (video == null) {
            showError(null);
            return;
        }
        this.video = video;
        this.params = params != null ? params : new PlayParams();
        // setCurrent moves the selected mark away from the previous current episode; the call is
        // skipped when video is already current.
        if (this.params.getCurrent() != video) {
            this.params.setCurrent(video);
        }
        activity.errorView.hide();
        showTitle(video.getTitle() != null ? video.getTitle() : this.params.getTitle());
        // The old engine is released before the manager starts on the new video, so it does not
        // keep playing during the change.
        stopEngine();
        // One manager is created on the first load and reused until release.
        if (manager == null) {
            manager = new PlaybackManager(activity, this);
        }
        manager.play(video, this.params);
    }

    /**
     * Back on screen: the controls show for five seconds.
     */
    void resume() {
        activity.setControlsVisible(true);
        activity.messageHandler.cancelMessages(1);
        activity.messageHandler.sendEmptyDelayed(1, 5000L);
    }

    void retry() {
        load(video, params);
    }

    /**
     * The next episode of the album in its listing order, or the album-complete event after the
     * last one.
     */
    void playNext() {
        List episodes = params == null ? null : params.getEpisodes();
        int index = episodes == null ? -1 : episodes.indexOf(video);
        // In listing order, episode 2 of 5 is followed by 3; in reverse order, by 1. Index 4 in
        // listing order or 0 in reverse gives no next episode, and so do a video missing from the
        // list (index -1) and absent params; in those cases the event is posted, with null data
        // when params is absent.
        int next = index < 0 ? -1 : (params.isReverse() ? index - 1 : index + 1);
        if (next >= 0 && next < episodes.size()) {
            load((VideoInfo) episodes.get(next), params);
        } else {
            EventBus.getInstance().post(VideoEventType.eAlbumComplete, new VideoEventArgs(params));
        }
    }

    void playEpisode(int index) {
        List episodes = params == null ? null : params.getEpisodes();
        // An index outside the list is ignored.
        if (episodes != null && index >= 0 && index < episodes.size()) {
            load((VideoInfo) episodes.get(index), params);
        }
    }

    private void stopEngine() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (cyberPlayer != null) {
            cyberPlayer.release();
            cyberPlayer = null;
        }
    }

    void release() {
        stopEngine();
        if (manager != null) {
            manager.release();
            manager = null;
        }
    }

    void start() {
        if (videoPlayer != null) {
            videoPlayer.start();
        } else if (cyberPlayer != null) {
            cyberPlayer.start();
        }
    }

    void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        } else if (cyberPlayer != null) {
            cyberPlayer.pause();
        }
    }

    boolean isPlaying() {
        return videoPlayer != null ? videoPlayer.isPlaying() : cyberPlayer != null && cyberPlayer.isPlaying();
    }

    void seekTo(int seconds) {
        seekBase = -1;
        // A negative position is ignored, but the drag base is cleared anyway.
        if (seconds < 0) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.seekTo(seconds);
        } else if (cyberPlayer != null) {
            cyberPlayer.seekTo(seconds);
        }
    }

    int getCurrentPosition() {
        return videoPlayer != null ? videoPlayer.getCurrentPosition()
                : cyberPlayer != null ? cyberPlayer.getCurrentPosition() : 0;
    }

    int getDuration() {
        return videoPlayer != null ? videoPlayer.getDuration()
                : cyberPlayer != null ? cyberPlayer.getDuration() : 0;
    }

    // ---- gestures

    /**
     * offset is counted from where the drag started; the seek itself happens when the finger
     * lifts (PlayerActivity sends pendingSeek to the controller).
     */
    void seekByOffset(int offset) {
        // The first offset of a drag fixes seekBase at the current position; later offsets are
        // added to that base, not to each other.
        if (seekBase < 0) {
            seekBase = getCurrentPosition();
        }
        int duration = getDuration();
        // The target is clamped to 0 and, when the duration is known, to the duration: base 100
        // with offset -150 gives 0, and with duration 3600 an offset of 4000 gives 3600. With
        // duration 0 there is no upper bound.
        int target = Math.max(0, seekBase + offset);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        activity.pendingSeek = target;
        activity.currentTimeText.setText(StringUtil.formatDuration(target) + "/"
                + StringUtil.formatDuration(duration));
        activity.currentTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * offset in 1/255 steps of full brightness.
     */
    void adjustBrightness(int offset) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // A negative brightness means the window follows the system setting, so the change starts
        // from half brightness. The result stays between 0.01 and 1, e.g. 0.5 with offset 51
        // becomes 0.7.
        float current = attrs.screenBrightness < 0 ? 0.5f : attrs.screenBrightness;
        attrs.screenBrightness = Math.max(0.01f, Math.min(1.0f, current + offset / 255f));
        activity.getWindow().setAttributes(attrs);
        showLevel(attrs.screenBrightness);
    }

    /**
     * offset in 1/150 steps of full volume.
     */
    void adjustVolume(int offset) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The stored float is read again from the system when its rounded value no longer matches,
        // for example after the volume was changed elsewhere.
        if (volume < 0 || Math.round(volume) != audio.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // With a maximum of 15, offset 10 adds one step and offset 5 adds 0.5; the fraction stays
        // in volume, so two such calls add exactly one step. The result stays between 0 and the
        // maximum.
        volume = Math.max(0, Math.min(max, volume + offset * max / 150f));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume), 0);
        // Shown as a share of the maximum; a maximum of 0 shows 0%.
        showLevel(max > 0 ? volume / max : 0);
    }

    private void showLevel(float level) {
        // For example, level 0.7 is shown as 70%.
        activity.brightVolumeText.setText(Math.round(level * 100) + "%");
        activity.brightVolumeText.setVisibility(View.VISIBLE);
    }

    /**
     * Both this method and isLocked report the same lock flag.
     */
    boolean isAdjustDisabled() {
        return locked;
    }

    boolean isLocked() {
        return locked;
    }

    int getViewWidth() {
        return activity.mainLayout.getWidth();
    }

    int getViewHeight() {
        return activity.mainLayout.getHeight();
    }

    /**
     * A tap shows the hidden controls for five seconds, or hides shown ones.
     */
    void handleSingleTap() {
        activity.messageHandler.cancelMessages(1);
        activity.messageHandler.cancelMessages(2);
        // Whether to show is decided from the bottom bar before anything changes. The lock button
        // is shown and message 2 is rescheduled for five seconds on every tap, even when locked;
        // only unlocked taps change the controls.
        boolean show = activity.bottomBar.getVisibility() != View.VISIBLE;
        activity.setLockVisible(true);
        activity.messageHandler.sendEmptyDelayed(2, 5000L);
        if (locked) {
            return;
        }
        activity.setControlsVisible(show);
        if (show) {
            activity.messageHandler.sendEmptyDelayed(1, 5000L);
        }
    }

    void lockControls() {
        locked = true;
    }

    void unlockControls() {
        locked = false;
    }

    void hideControlPanel() {
        // Message 1 is cancelled, so no timer set by resume or by a tap stays pending.
        activity.messageHandler.cancelMessages(1);
        activity.setControlsVisible(false);
    }

    // ---- PlayerView

    @Override
    public void showTitle(String name) {
        activity.topBar.setTitle(name);
    }

    @Override
    public void prepareVideo(Episode video, PlayParams source) {
        showTitle(video.getTitle());
        showLoading();
    }

    @Override
    public void playVideo(Episode video, PlayParams source) {
        // Goes through load, which hands the episode back to the manager.
        load(video, source);
    }

    @Override
    public void showLoading() {
        activity.loadingView.show(StringResources.loading);
    }

    @Override
    public void hideLoading() {
        activity.loadingView.hide();
    }

    /**
     * 5: the network is back, so a video that failed is tried again. Any other value is the
     * reason the video can't be played.
     */
    @Override
    public void setState(int state) {
        // State 5 retries only while the error view is showing, so a network return during normal
        // playback changes nothing.
        if (state == 5) {
            if (activity.errorView.isShowing() && video != null) {
                retry();
            }
            return;
        }
        hideLoading();
        int message;
        // A lost network takes priority over the given state; state 3 shows the sniffer failure
        // only while the network is fine.
        if (manager != null && !manager.isNetworkOk()) {
            message = StringResources.player_error_net;
        } else if (state == 3) {
            message = StringResources.player_error_sniffer_fail;
        } else {
            message = StringResources.player_error_other;
        }
        activity.errorView.show(message);
    }

    @Override
    public void showError(String url) {
        hideLoading();
        activity.errorView.show(StringResources.player_error_invalid_path);
    }

    @Override
    public void showUrl(String url) {
        stopEngine();
        // Any Throwable, including an Error, leaves cyberPlayer null, so VideoPlayer plays the url
        // instead.
        if (activity.coreInstalled) {
            try {
                cyberPlayer = new CyberPlayerWrapper(activity, activity.mainLayout, events);
            } catch (Throwable e) {
                // the installed libraries could not be loaded
                cyberPlayer = null;
            }
        }
        if (cyberPlayer != null) {
            // Both engines start from the beginning.
            cyberPlayer.play(url, 0);
        } else {
            videoPlayer = new VideoPlayer(activity, activity.mainLayout, events);
            videoPlayer.play(url, 0);
        }
    }

    @Override
    public void showDialog(int titleId, int messageId, int positiveId, int negativeId,
            final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onDialogResult(DialogButton.OK, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onDialogResult(DialogButton.CANCEL, true);
                    }
                });
        // A negativeId of -1 leaves the dialog without a negative button. Cancelling the dialog
        // reports CANCEL with true, the negative button reports CANCEL with false, and the
        // positive button reports OK with false.
        if (negativeId != -1) {
            builder.setNegativeButton(negativeId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onDialogResult(DialogButton.CANCEL, false);
                }
            });
        }
        builder.show();
    }

    @Override
    public void showExitPrompt() {
        // Only the positive button finishes the activity; the cancel button just closes the
        // dialog.
        new AlertDialog.Builder(activity).setTitle(StringResources.exit_dialog_title)
                .setMessage(StringResources.exit_dialog_message)
                .setPositiveButton(StringResources.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(StringResources.cancel, null)
                .show();
    }
}
