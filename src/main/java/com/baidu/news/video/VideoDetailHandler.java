package com.baidu.news.video;

import android.os.Handler;
import android.os.Message;

import com.baidu.http.ErrorType;
import com.baidu.video.model.PlayParams;

class VideoDetailHandler extends Handler {

    final VideoDetailFragment activity;

    VideoDetailHandler(VideoDetailFragment fragment) {
        super();
        activity = fragment;
    }
    /**
     * Messages 3 and 4 both reach onDetailLoaded, with true and false as the first argument. Messages
     * 5 and 6 reach onEpisodesLoaded the same way, passing obj through. Unknown codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // Message 2 must carry a PlayParams, or this cast throws.
            activity.dbAlbum = (PlayParams) msg.obj;
            activity.updatePlayButton(true);
            break;
        case 3:
            activity.onDetailLoaded(true, (ErrorType) msg.obj);
            break;
        case 4:
            activity.onDetailLoaded(false, (ErrorType) msg.obj);
            break;
        case 5:
            activity.onEpisodesLoaded(true, msg.obj);
            break;
        case 6:
            activity.onEpisodesLoaded(false, msg.obj);
            break;
        default:
            break;
        }
    }

}
