/*
 * Forwards feed request start and error notifications to the controller's handler as empty
 * messages, 10 on start and 11 on error; the exception itself is not passed on.
 */
package com.baidu.news.ui.picset;

import com.baidu.news.feed.FeedStateListener;

class PicSetRequestCallback implements FeedStateListener {
    final PicSetController controller;

    PicSetRequestCallback(PicSetController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart() {
        controller.handler.sendEmptyMessage(10);
    }

    @Override
    public void onError(Exception error) {
        controller.handler.sendEmptyMessage(11);
    }
}
