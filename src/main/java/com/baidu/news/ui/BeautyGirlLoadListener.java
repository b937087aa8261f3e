/*
 * Turns feed start and error callbacks into messages 5 and 6 on the controller's handler, the
 * codes BeautyGirlHandler treats as subscription success and failure.
 */
package com.baidu.news.ui;

import com.baidu.news.feed.FeedStateListener;

class BeautyGirlLoadListener implements FeedStateListener {

    final BeautyGirlController controller;

    BeautyGirlLoadListener(BeautyGirlController Controller) {
        controller = Controller;
    }


    @Override
    public void onStart() {
        controller.handler.sendEmptyMessage(5);
    }


    @Override
    public void onError(Exception exception) {
        controller.handler.sendEmptyMessage(6);

    }

}
