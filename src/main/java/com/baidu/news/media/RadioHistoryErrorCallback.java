/*
 * Forwards a failed radio details request, started by loadMoreRadio, to the callback's onMoreError
 * with the VolleyError, then reports it through the base listener.
 */
package com.baidu.news.media;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.RadioHistoryTopic;

class RadioHistoryErrorCallback extends RequestErrorListener {

    private final RadioListCallback callback;
    private final RadioHistoryTopic histTopic;

    RadioHistoryErrorCallback(RadioListCallback callback, RadioHistoryTopic histTopic) {
        this.callback = callback;
        this.histTopic = histTopic;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        callback.onMoreError(histTopic, e);
        reportException(e);
    }
}
