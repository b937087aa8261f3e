/*
 * Parses a navigate-list response with KeywordTagResponseParser and reports the result to the
 * NavigateListCallback along with the requested name. A result type of 0 gives converted items,
 * and any other type gives ErrorCodeException.
 */
package com.baidu.news.nav;

import com.android.volley.Response;
import com.baidu.news.ad.api.KeywordTagResponse;
import com.baidu.news.ad.api.KeywordTagResponseParser;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;

import java.util.ArrayList;

class NavigateListResponseListener implements Response.Listener<String> {
    final NavigateManagerImpl manager;
    private final NavigateListCallback callback;
    private final String tag;

    NavigateListResponseListener(NavigateManagerImpl manager, NavigateListCallback callback, String tag) {
        this.manager = manager;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onResponse(String json) {
        try {
            KeywordTagResponse result = (KeywordTagResponse) new KeywordTagResponseParser().parse(json);
            if(result.type == 0) {
                ArrayList<NavigateItem> tags = ChannelUtils.toNavigateItems(result.channels);
                callback.onSuccess(tags, tag);
            } else {
                callback.onError(new ErrorCodeException(), tag);
            }
        } catch (Throwable e) {
            callback.onError(new ParseException2(), tag);
        }
    }
}
