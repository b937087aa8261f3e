/*
 * Reads just the top-level errno from a JSON body into an ErrnoResponse; optInt yields 0 when the
 * field is absent, while malformed JSON throws.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrnoResponseParser extends NavResultHandler {
    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);

        int errno = json.optInt("errno");
        return new ErrnoResponse(errno);
    }
}
