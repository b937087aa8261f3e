/*
 * Turns the JSON body of a user-channel request into two lists of navigation items and passes them
 * to the UserChannelCallback. The body is read as a root object, then its data object, then a
 * recommend list and a class-channel list. Each list is converted by ChannelUtils. A missing data
 * object or a nonzero errno is reported as ErrorCodeException, and a JSONException as
 * ParseException2.
 */
package com.baidu.news.nav;

import com.android.volley.Response;
import com.baidu.news.ad.api.NewsJsonParser;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.UserChannel;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelResponseListener implements Response.Listener<String> {

    private final NavigateItem item;
    private final UserChannelCallback callback;
    final NavigateManagerImpl manager;

    ChannelResponseListener(NavigateManagerImpl manager, UserChannelCallback callback, NavigateItem item) {
        this.manager = manager;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onResponse(String json) {
        AppLog.logDetail("NavManagerImp", "onResponse = " + json);

        try {
            JSONObject root = new JSONObject(json);
            // optInt gives 0 when errno is absent, so a body that has data but no errno counts as
            // success.
            int errno = root.optInt("errno");
            JSONObject data;
            if (root.has("data") && errno == 0) {
                data = root.getJSONObject("data");
            } else {
                callback.onError(new ErrorCodeException());
                return;
            }
            ArrayList<UserChannel> userChannels = NewsJsonParser.parseRecommend(data);
            ArrayList<UserChannel> moreChannels = NewsJsonParser.parseClassChannels(data);

            ArrayList<NavigateItem> userItems = ChannelUtils.toNavigateItems(userChannels);
            ArrayList<NavigateItem> moreItems = ChannelUtils.toNavigateItems(moreChannels);

            // The requested item goes back unchanged so the caller can tell which request these
            // lists answer.
            callback.onSuccess(item, userItems, moreItems);
        } catch (JSONException e) {
            callback.onError(new ParseException2());
        }
    }
}
