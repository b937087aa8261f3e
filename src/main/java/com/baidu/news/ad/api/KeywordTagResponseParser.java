/*
 * Parses a getkeywordtag body into a KeywordTagResponse, logging the raw content and handing the
 * data array to NewsJsonParser.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.model.UserChannel;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordTagResponseParser extends
        NavResultHandler {
    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        String tag = "GetKeywordTagParser";
        AppLog.logDetail(tag, "content = " + content);

        ArrayList<UserChannel> channels;

        int errno = json.optInt("errno");
        // When data is absent the response holds an empty list rather than null; when data is
        // present but not an array, getJSONArray throws JSONException.
        if (json.has("data")) {
            JSONArray dataObj = json.getJSONArray("data");
            channels = NewsJsonParser.parseKeywordTags(dataObj);

            return new KeywordTagResponse(errno, channels);
        } else {
            return new KeywordTagResponse(errno, new ArrayList<UserChannel>());
        }
    }
}
