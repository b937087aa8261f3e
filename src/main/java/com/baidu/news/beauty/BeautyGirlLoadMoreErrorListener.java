/*
 * Forwards a network failure of a load-more request to the caller's BeautyGirlListener as
 * onLoadMoreError, with the picture set and page captured when the request was built, and then
 * reports the error through the inherited reportException.
 */
package com.baidu.news.beauty;

import com.android.volley.VolleyError;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.KeyValue;
import com.baidu.news.request.RequestErrorListener;

class BeautyGirlLoadMoreErrorListener extends RequestErrorListener {

    private final BeautyGirlServiceImpl owner;
    private final BeautyGirlListener listener;
    private final KeyValue picSet;
    private final BeautyGirlPage page;

    BeautyGirlLoadMoreErrorListener(BeautyGirlServiceImpl owner, BeautyGirlListener listener, KeyValue picSet, BeautyGirlPage page) {
        this.owner = owner;
        this.listener = listener;
        this.picSet = picSet;
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No null check is needed here because loadMorePics returns false for a null listener
        // before it creates this object.
        listener.onLoadMoreError(picSet, page, error);
        reportException(error);
    }
}
