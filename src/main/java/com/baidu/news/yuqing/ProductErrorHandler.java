/*
 * On a failed product list request, tells the callback which topic failed, passing the Volley
 * error, and then reports the error through the base listener. The topic is fixed when the handler
 * is created.
 */
package com.baidu.news.yuqing;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class ProductErrorHandler extends RequestErrorListener {

    final ProductServiceImpl outer;

    private final ProductTopicCallback callback;

    private final ProductTopic topic;

    ProductErrorHandler(ProductServiceImpl cityService, ProductTopicCallback cb,
            ProductTopic mSelectedTopic) {
        this.outer = cityService;
        this.callback = cb;
        this.topic = mSelectedTopic;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(topic, error);
        reportException(error);
    }

}
