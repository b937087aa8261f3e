package com.baidu.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.baidu.video.model.PlayParams;
import com.baidu.video.model.VideoInfo;

/**
 * Starts the player screen for a video of a play session.
 */
public class VideoPlayer2 {
    static final String EXTRA_VIDEO = "video";
    static final String EXTRA_PARAMS = "play_params";

    /**
     * video becomes the session's current episode; params may be null for a single video.
     */
    public static void play(Context context, PlayParams params, VideoInfo video) {
        if (params != null && video != null) {
            params.setCurrent(video);
        }
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO, (Parcelable) video);
        intent.putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
