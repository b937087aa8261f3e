package com.baidu.news.related;

import com.baidu.news.ad.api.SingleNewsParser;
import com.baidu.news.ad.api.SingleNewsResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;

/**
 * Reads the reply with the news of a page url.
 */
class PageNewsListener extends StringResponseListener {
    private final String url;
    private final NewsDetailLoadCallback callback;

    PageNewsListener(final String url, final NewsDetailLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(final String json) {
        SingleNewsResponse response;
        try {
            response = (SingleNewsResponse) new SingleNewsParser().parse(json);
        } catch (Throwable t) {
            callback.onError(url, new ParseException2());
            reportThrowable(t);
            return;
        }
        if (response.type != 0 || response.news == null) {
            callback.onError(url, new ErrorCodeException(response.type));
            reportCode(response.type);
        } else {
            callback.onSuccess(url, response.news);
        }
    }
}
