/*
 * Finishes a video list request for VideoListController by posting a message to its handler and
 * then clearing its loading flag. The message code follows the controller's loadType read at
 * completion: success posts 1 or 3 with ErrorType.NO_EXCEPTION, and failure posts 2 or 4 with the
 * error type. The lower code is for first-page loads.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ErrorType;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.util.AppLog;

class VideoLoadCallback implements HttpTaskCallback {
    final VideoListController videoController;

    VideoLoadCallback(VideoListController controller) {
        this.videoController = controller;
    }


    @Override
    public void onSuccess(CallbackHttpTask request) {
        AppLog.logDetail(VideoListController.TAG, "onSuccess.....");
        // loadType is read when the response arrives, so a loadMore issued before a first-page
        // response returns turns this into code 3.
        if (videoController.loadType == 0) {
            videoController.handler.sendMessage(Message.obtain(videoController.handler,
                    1, ErrorType.NO_EXCEPTION));
        } else {
            videoController.handler.sendMessage(Message.obtain(videoController.handler,
                    3, ErrorType.NO_EXCEPTION));
        }
        videoController.loading = false;

    }

    @Override
    public void onFailure(CallbackHttpTask request, ErrorType type) {
        AppLog.logDetail(VideoListController.TAG, "onException. type=" + type.toString());
        if (videoController.loadType == 0) {
            videoController.handler.sendMessage(Message.obtain(videoController.handler,
                    2, type));
        } else {
            videoController.handler.sendMessage(Message.obtain(videoController.handler,
                    4, type));
        }
        videoController.loading = false;

    }

}
