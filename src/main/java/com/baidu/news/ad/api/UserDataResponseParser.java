/*
 * Parses a getuserdata body into a UserDataResponse after logging the raw text: the data object is
 * handed to NewsJsonParser three times, for user tags, subscribes and the push list.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.TripleKey;
import com.baidu.news.model.UserChannel;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataResponseParser extends NavResultHandler {

    private final static String TAG = UserDataResponseParser.class.getSimpleName();

    @Override
    public RequestType parse(String content) throws JSONException {
        AppLog.logDetail(TAG, content);

        JSONObject json = new JSONObject(content);
        ArrayList<UserChannel> channels;
        ArrayList<TripleKey> items;

        int errno = json.optInt("errno");
        // Without data all three lists are empty rather than null, so callers can iterate them
        // directly.
        if (json.has("data")) {
            // data present but not an object makes getJSONObject throw JSONException to the
            // caller.
            JSONObject dataObj = json.getJSONObject("data");
            channels = NewsJsonParser.parseUserTags(dataObj);
            items = NewsJsonParser.parseSubscribes(dataObj);
            ArrayList<PushBeans> pushBeans = NewsJsonParser.parsePushList(dataObj);
            return new UserDataResponse(errno, channels, items, pushBeans);
        } else {
            return new UserDataResponse(errno, new ArrayList<UserChannel>(),
                    new ArrayList<TripleKey>(), new ArrayList<PushBeans>());
        }
    }
}
