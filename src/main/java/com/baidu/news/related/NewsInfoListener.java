package com.baidu.news.related;

import com.baidu.news.ad.api.NewsListParser2;
import com.baidu.news.ad.api.TopNewsResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;

/**
 * Reads a news list reply: keeps the items under the key and hands the first to the callback.
 */
class NewsInfoListener extends StringResponseListener {
    final RelatedStore store;
    private final String key;
    private final RelatedCallback listener;

    NewsInfoListener(final RelatedStore store, final String key, final RelatedCallback listener) {
        this.store = store;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onResponse(final String json) {
        TopNewsResponse response;
        try {
            response = (TopNewsResponse) new NewsListParser2().parse(json);
        } catch (Throwable t) {
            listener.onFailure(new ParseException2());
            reportThrowable(t);
            return;
        }
        if (response.type != 0) {
            listener.onFailure(new ErrorCodeException(response.type));
            reportCode(response.type);
        } else if (response.newsList == null || response.newsList.isEmpty()) {
            listener.onFailure(new ErrorCodeException());
        } else {
            store.saveNews(key, response.newsList);
            listener.onSuccess(response.newsList.get(0));
        }
    }
}
