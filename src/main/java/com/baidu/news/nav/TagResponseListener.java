/*
 * Parses a tag-suggestion response with ChannelParser2 and reports to the NavListener under the
 * request's keyword. A result type of 0 delivers the parsed groups, and any other type gives
 * ErrorCodeException.
 */
package com.baidu.news.nav;

import com.android.volley.Response;
import com.baidu.news.ad.api.ChannelParser2;
import com.baidu.news.ad.api.TagGroupResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.util.AppLog;

class TagResponseListener implements Response.Listener<String> {
    private final NavListener callback;
    private final String tag;
    final NavigateManagerImpl manager;

    TagResponseListener(NavigateManagerImpl manager, NavListener callback, String tag) {
        this.manager = manager;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onResponse(String json) {
        try {
            AppLog.logDetail("NavManagerImp", "======result obj=" + json);
            ChannelParser2 parser = new ChannelParser2();
            TagGroupResponse result = (TagGroupResponse) parser.parse(json);
            if (result.type == 0) {
                AppLog.logDetail("NavManagerImp", "======result=" + result.groups);

                callback.onResult(tag, result.groups);
            } else {
                callback.onError(tag, new ErrorCodeException());
            }
        } catch (Throwable e) {
            // Catching Throwable turns a failed cast, a null result or any parser error into
            // ParseException2, so nothing is thrown back into Volley.
            callback.onError(tag, new ParseException2());
        }

    }
}
