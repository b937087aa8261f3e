/*
 * Parses a body shaped like the sample below into an EroticResponse.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class EroticResponseParser extends NavResultHandler {
    @Override
    public RequestType parse(String content) throws JSONException {
        // {"errno": 0,"data": {"erotic": 0}}

        JSONObject json = new JSONObject(content);

        int errno = json.optInt("errno");
        JSONObject data = json.optJSONObject("data");
        // A missing or non-numeric erotic field gives 0, not the response class default of 1.
        int erotic = data.optInt("erotic");
        return new EroticResponse(errno, erotic);
    }
}
