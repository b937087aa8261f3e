/*
 * Turns the completion of a video list request into a handler message for VideoListFragment. Both
 * paths first clear the loader's loading flag, then pick the message from the loader's current
 * loadType: 0 gives the refresh message and 1 gives the load-more message. The failure messages
 * carry the ErrorType as their object. Any other loadType posts nothing but still clears the flag.
 */
package com.baidu.news.video;

import android.os.Message;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ErrorType;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.util.AppLog;

class VideoListCallback implements HttpTaskCallback {
    final VideoListLoader owner;
    
    VideoListCallback(VideoListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(CallbackHttpTask task) {
        // loadType is read when the callback runs, not when the request was sent, so a type change
        // in between selects the other message.
        owner.loading = false;
        switch (owner.loadType) {
        case 0:
            owner.handler.sendMessage(Message.obtain(owner.handler, VideoListFragment.REFRESH_SUCCESS));
            AppLog.logDetail(VideoListLoader.TAG, "mVideosRefreshCallBack.onSuccess");
            break;
        case 1:
            owner.handler.sendMessage(Message.obtain(owner.handler, VideoListFragment.LOAD_MORE_SUCCESS));
            AppLog.logDetail(VideoListLoader.TAG, "mVideosLoadMoreCallBack.onSuccess=");
            break;
        default:
        }
    }

    @Override
    public void onFailure(CallbackHttpTask task, ErrorType type) {
        owner.loading = false;
        switch (owner.loadType) {
        case 0:
            owner.handler.sendMessage(Message.obtain(owner.handler, VideoListFragment.REFRESH_ERROR, type));
            AppLog.logDetail(VideoListLoader.TAG, "mVideosRefreshCallBack.onException.type=" + type.toString());
            break;
        case 1:
            owner.handler.sendMessage(Message.obtain(owner.handler, VideoListFragment.LOAD_MORE_ERROR, type));
            AppLog.logDetail(VideoListLoader.TAG, "mVideosLoadMoreCallBack.onException.type=" + type.toString());
            break;
        default:
        }
    }

}
