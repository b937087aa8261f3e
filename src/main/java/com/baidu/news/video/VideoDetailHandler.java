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
     * Messages 3 and 4 both reach access$3200, with true and false as the first argument. Messages
     * 5 and 6 reach access$3300 the same way, passing obj through. Unknown codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // Message 2 must carry a PlayParams, or this cast throws.
            activity.dbAlbum = (PlayParams) msg.obj;
            VideoDetailFragment.access$3100(activity, true);
            break;
        case 3:
            VideoDetailFragment.access$3200(activity, true, (ErrorType) msg.obj);
            break;
        case 4:
            VideoDetailFragment.access$3200(activity, false, (ErrorType) msg.obj);
            break;
        case 5:
            VideoDetailFragment.access$3300(activity, true, msg.obj);
            break;
        case 6:
            VideoDetailFragment.access$3300(activity, false, msg.obj);
            break;
        default:
            break;
        }
    }

}
