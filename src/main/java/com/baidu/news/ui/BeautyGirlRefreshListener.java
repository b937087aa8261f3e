/*
 * Receives refresh and next-page results from the picture service and hands them to the
 * controller's handler. Every callback first clears the controller's loading flag, then compares
 * the result's topic with the entry for the controller's current topic name. Only a match stores
 * the returned page and posts a message, so a result for a topic the user has switched away from
 * is dropped without touching the page.
 */
package com.baidu.news.ui;

import com.baidu.news.beauty.BeautyGirlListener;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.KeyValue;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/***
 * 定义刷新处理器
 *
 */
class BeautyGirlRefreshListener implements BeautyGirlListener {
    final BeautyGirlController controller;

    BeautyGirlRefreshListener(BeautyGirlController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefreshSuccess(KeyValue topic, BeautyGirlPage page, ArrayList<ImageInfo2> pics) {
        AppLog.logInfo("BeautyGirlController", "onRefreshBeautyGirlComplete...");
        AppLog.logInfo("BeautyGirlController", "topic: " + topic.key);
        AppLog.logInfo("BeautyGirlController", "mTopicName: " + controller.topicName);

        // The flag is cleared even when the result is then ignored.
        controller.loading = false;
        if (topic.equals(controller.repository.getBeautyGirl(controller.topicName))) {
            controller.page = page;
            // Refresh success is code 2 with the pictures in obj; failures use 1, next-page
            // results use 4 and 3, and errors carry the throwable.
            controller.handler.sendMessage(controller.handler.obtainMessage(
                    2, 0, 1, pics));
        }
    }


    @Override
    public void onRefreshError(KeyValue topic, BeautyGirlPage page, Throwable throwable) {
        AppLog.logInfo("BeautyGirlController", "onRefreshBeautyGirlFail...");
        AppLog.logInfo("BeautyGirlController", "topic: " + topic.key);
        AppLog.logInfo("BeautyGirlController", "mTopicName: " + controller.topicName);
        controller.loading = false;
        if (topic.equals(controller.repository.getBeautyGirl(controller.topicName))) {
            // A failed refresh still adopts the page the service returns.
            controller.page = page;
            controller.handler.sendMessage(controller.handler.obtainMessage(1, throwable));
        }
    }


    @Override
    public void onLoadMoreSuccess(KeyValue topic, BeautyGirlPage page, ArrayList<ImageInfo2> pics) {
        AppLog.logInfo("BeautyGirlController", "onLoadNextBeautyGirlComplete...");
        AppLog.logInfo("BeautyGirlController", "topic: " + topic.key);
        AppLog.logInfo("BeautyGirlController", "mTopicName: " + controller.topicName);
        controller.loading = false;
        if (topic.equals(controller.repository.getBeautyGirl(controller.topicName))) {
            // The page returned here becomes the cursor for the next loadNextPage call.
            controller.page = page;
            controller.handler.sendMessage(controller.handler.obtainMessage(
                    4, 0, 1, pics));
        }
    }


    @Override
    public void onLoadMoreError(KeyValue topic, BeautyGirlPage page, Throwable throwable) {
        AppLog.logInfo("BeautyGirlController", "onLoadNextBeautyGirlFail...");
        AppLog.logInfo("BeautyGirlController", "topic: " + topic.key);
        AppLog.logInfo("BeautyGirlController", "mTopicName: " + controller.topicName);
        controller.loading = false;
        if (topic.equals(controller.repository.getBeautyGirl(controller.topicName))) {
            controller.page = page;
            controller.handler.sendMessage(controller.handler.obtainMessage(3, throwable));
        }
    }

}
