/*
 * Turns messages from the audio player and from the activity into changes on AudioPlayActivity:
 * seeking, the background, the playlist, progress and buffering display, pausing on completion,
 * errors and audio focus, and switching the current radio item. Every case reads or writes the
 * owner's fields directly, such as radioManager, seekBar, the time texts, switchAdapter,
 * viewPager, currentRadio, paused and firstPlayReported, so the handler and the activity share
 * that state. The no-argument Handler constructor binds the handler to the constructing thread's
 * Looper, and messages are handled there one at a time.
 */
package com.baidu.news.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.news.media.AudioPlayer;
import com.baidu.news.media.MediaLogHelper;
import com.baidu.news.media.RadioManager;
import com.baidu.news.model.RadioList;
import com.baidu.news.event.RadioState;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class AudioPlayHandler extends Handler {

    /**
     * Activity whose views and playback fields every case reads and changes.
     */
    final AudioPlayActivity owner;

    AudioPlayHandler(AudioPlayActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message except PROGRESS_UPDATE is logged.
        if (AudioPlayer.PROGRESS_UPDATE != msg.what) {
            AppLog.logMessage((new StringBuilder("test---- handleMessage msg.what:")).append(msg.what).toString());
        }

        switch (msg.what) {

            // Code 0 seeks to the seek bar's percentage of the full duration in integer math: a
            // duration of 240000 and progress 25 give 240000 * 25 / 100 = 60000. The multiply
            // comes before the divide because progress / 100 alone would truncate to 0 for
            // anything below 100.
            case 0:
                int playDuration = 0;
                playDuration = owner.radioManager.getDuration();
                //跳转进度
                int progress = owner.seekBar.getProgress();
                owner.radioManager.seekTo(playDuration * progress / 100);
                break;

            case 2:
                Drawable bgDrawable = (Drawable) msg.obj;
                if (bgDrawable != null) {
                    owner.backgroundView.setBackgroundDrawable(bgDrawable);
                }
                break;

            // Code 3 carries the new playlist in obj. The same list object goes to the activity
            // field, the adapter and radioManager, and then the current pager item is redrawn as
            // playing.
            case 3:
                owner.radioList = (ArrayList) msg.obj;
                owner.switchAdapter.setRadioList(owner.radioList);
                owner.switchAdapter.notifyDataSetChanged();
                owner.radioManager.setPlaylist(owner.radioList);
                owner.switchAdapter.updatePlayState(true, owner.viewPager.getCurrentItem(), true);
                break;

            // arg1 is the position and arg2 the total, and the float cast keeps the fraction:
            // 30000 of 120000 gives 0.25 * 100 = 25. A total of 0 gives NaN or infinity, which the
            // int cast turns into 0 or Integer.MAX_VALUE.
            case AudioPlayer.PROGRESS_UPDATE:
                int currentTime = msg.arg1;
                int totalTime = msg.arg2;
                int progress2 = (int)(( ((float)currentTime) / totalTime )*100);
                if(owner.seekBar.getProgress() != progress2){
                    owner.seekBar.setProgress(progress2);
                }
                owner.currentTimeText.setText(owner.radioManager.formatTime(currentTime));
                CharSequence duration = owner.durationText.getText();
                // The duration label is filled only on the first tick that finds it empty, and
                // later ticks keep that text.
                if (TextUtils.isEmpty(duration)){
                    owner.durationText.setText(owner.radioManager.formatTime(owner.radioManager.getDuration()));
                }
                break;

            case AudioPlayer.PLAYER_COMPLETION:
                owner.pausePlayback();
                owner.currentTimeText.setText(owner.durationText.getText()); // 已播放完毕
                break;

            case AudioPlayer.PLAY_INIT_ERROR:
                owner.pausePlayback();
                Utils.showToast((Object) "音频播放失败！");
                break;

            case AudioPlayer.AUDIO_FOCUS_STATE:
                // AUDIO_FOCUS_STATE and code 201407158 only act when the state differs, so repeats have
                // no effect.
                if (owner.radioManager.isPlaying()) {
                    owner.pausePlayback();
                }
                break;

            case 201407158:
                if (!owner.radioManager.isPlaying()) {
                    owner.startPlayback();
                }
                break;

            case AudioPlayer.PLAY_COMPLETE_ERROR:
                owner.pausePlayback();
                break;

            // Once the player is prepared, the duration label is set, the play icon starts
            // rotating and the current page shows as playing.
            case AudioPlayer.PLAYER_PREPARED:
                owner.durationText.setText(owner.radioManager.formatTime(owner.radioManager.getDuration()));
                owner.onPlayReady(null);
                owner.playIconHelper.animateRotation(owner.playIconRes,true);
                owner.switchAdapter.updatePlayState(true,owner.viewPager.getCurrentItem(),true);

                // The click event is logged only while firstPlayReported is false, playback is not
                // paused and the pager is on its first item. Setting the flag afterwards makes
                // later prepares skip it.
                if(!owner.firstPlayReported &&!owner.paused
                        && owner.playIconHelper != null
                        && owner.viewPager != null
                        && owner.viewPager.getCurrentItem() == 0){

                    owner.playIconHelper.logClickEvent(owner.playSource,owner.currentRadio.getChannel_id());
                    owner.firstPlayReported = true;
                }
                break;

            case AudioPlayer.BUFFERING_UPDATE:
                int percent = msg.arg1;
                owner.bufferBar.setProgress(percent);
                break;

            // A playback error rewinds the seek bar to 0 before pausing, while PLAY_INIT_ERROR
            // leaves the bar where it is.
            case AudioPlayer.PLAYER_ERROR:
                owner.seekBar.setProgress(0);
                owner.pausePlayback();
                Utils.showToast((Object) "音频播放失败！");
                break;

            // Code 2014092201 switches to the RadioModel in obj. The play log for the previous
            // radio must be sent before currentRadio is replaced, because it reads that field. The
            // log is skipped when there was no previous radio.
            case 2014092201:
                RadioManager radioManager = RadioManager.getInstance();
                if(owner.currentRadio != null && radioManager != null){
                    MediaLogHelper.sendPlayLog(owner.currentRadio.getChannel_name(),
                            owner.currentRadio.getChannel_id(),
                            owner.currentRadio.getNid(),
                            owner.currentRadio.getTitle(),
                            radioManager.getCurrentPosition(),
                            radioManager.getDuration(),
                            "1",
                            "1");
                }

                owner.currentRadio = (RadioList.RadioModel) msg.obj;
                // A null obj clears currentRadio and leaves the pager, title and panel unchanged.
                if(owner.currentRadio != null){
                    owner.viewPager.setCurrentItem(owner.indexOfRadio(owner.currentRadio));

                    owner.titleText.setText(owner.currentRadio.getTitle());

                    if(owner.panelFragment != null && owner.panelFragment.isVisible()) {
                        owner.panelFragment.setCurrentId(owner.currentRadio.getNid());
                    }
                }

                break;

            // Code 2014092301 syncs playback with currentRadio. When not paused, play() runs if
            // there is no current radio, the player holds a different URL, the duration is 0 or
            // less, or the position has reached the duration; otherwise the running playback is
            // left alone.
            case 2014092301:
                if(!owner.paused){
                    if(owner.currentRadio == null
                            || (!owner.radioManager.getAudioUrl().equals(owner.currentRadio.getMp3url())
                            || owner.radioManager.getDuration() <= 0
                            || owner.radioManager.getDuration() == owner.radioManager.getCurrentPosition())){
                        owner.radioManager.play(owner.currentRadio);
                        owner.switchAdapter.updatePlayState(true,owner.viewPager.getCurrentItem(),true);
                        owner.postRadioState(RadioState.STARTED);
                    }
                } else {
                    // When paused, only the display is synced. A playing player gets the rotating
                    // icon; a stopped one gets a still icon, the full duration and a full seek
                    // bar.
                    if(owner.radioManager.isPlaying() ){
                        owner.playIconHelper.animateRotation(owner.playIconRes,true);
                        owner.switchAdapter.updatePlayState(true,owner.viewPager.getCurrentItem(),true);
                    } else {
                        owner.playIconHelper.animateRotation(owner.playIconRes,false);
                        owner.durationText.setText(owner.radioManager.formatTime(owner.radioManager.getDuration()));
                        owner.seekBar.setProgress(100);
                        owner.switchAdapter.updatePlayState(false,owner.viewPager.getCurrentItem(),true);

                    }
                }

                break;

            default:
                break;
        }


    }

}
