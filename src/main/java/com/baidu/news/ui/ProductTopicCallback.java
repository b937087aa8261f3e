/*
 * Receives topic load results for ProductTopicController, clears its loading flag and posts to its
 * handler: message 2 carries the hot list with arg1 set to its size and arg2 to the total, and
 * message 1 carries the error.
 */
package com.baidu.news.ui;

import com.baidu.news.model.CommentStats;
import com.baidu.news.yuqing.ProductTopic;

import java.util.ArrayList;

class ProductTopicCallback implements
        com.baidu.news.yuqing.ProductTopicCallback {

    final ProductTopicController owner;

    ProductTopicCallback(ProductTopicController owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ProductTopic topic,
            ArrayList<CommentStats> hot,
            int total, boolean fromCache, boolean isLastTime) {
        owner.loading = false;
        // hot must not be null, because its size is read here.
        owner.handler
                .sendMessage(owner.handler.obtainMessage(2,
                        hot.size(), total, hot));

    }

    @Override
    public void onError(ProductTopic topic, Throwable ex) {
        owner.loading = false;
        owner.handler.sendMessage(owner.handler
                .obtainMessage(1, ex));

    }

}
