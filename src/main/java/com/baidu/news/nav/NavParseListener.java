/*
 * Turns the navigation reply text into up to four NavigateGroup objects, for tags, channels, media
 * and authors, and hands them to the RecommendCallback. The reply must be a JSON object with errno
 * 0 and a data field, or the callback gets an ErrorCodeException. Each section is parsed by
 * NewsJsonParser and converted by ChannelUtils, and its group stays null when there is nothing in
 * it. A JSON syntax error instead makes the callback get a ParseException2.
 */
package com.baidu.news.nav;

import com.android.volley.Response;
import com.baidu.news.ad.api.NewsJsonParser;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateGroup;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.UserChannel;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class NavParseListener implements Response.Listener<String> {

    private final RecommendCallback callback;

    final NavigateManagerImpl owner;

    NavParseListener(NavigateManagerImpl owner, RecommendCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        AppLog.logDetail("NavManagerImp", "onResponse = " + result);
        try {
            JSONObject json = new JSONObject(result);
            // optInt yields 0 when errno is missing, so a reply that has data but no errno counts
            // as a success.
            int errNo = json.optInt("errno");
            if (json.has("data") && errNo == 0) {

                JSONObject dataObject = json.getJSONObject("data");

                // The timer brackets only the four parse steps, and its elapsed time is only
                // logged.
                ElapsedTimer.start();
                ArrayList<UserChannel> userTags = NewsJsonParser.parseTags(dataObject);
                NavigateGroup tagGroup = null;
                if (userTags != null && userTags.size() > 0) {
                    ArrayList<NavigateItem> items = ChannelUtils.toNavigateItems(userTags);
                    if (items != null && items.size() > 0) {
                        // The group title is the name of the last parsed entry: tags [A, B] give
                        // title B. The group is built only if the conversion yields at least one
                        // item.
                        tagGroup = new NavigateGroup(userTags.get(userTags.size() - 1).name, items);
                    }
                }

                ArrayList<UserChannel> userChannels = NewsJsonParser.parseChannels(dataObject);
                NavigateGroup channelGroup = null;
                if (userChannels != null && userChannels.size() > 0) {
                    ArrayList<NavigateItem> items = ChannelUtils.toNavigateItems(userChannels);
                    if (items != null && items.size() > 0) {
                        channelGroup = new NavigateGroup(userChannels
                                .get(userChannels.size() - 1).name, items);
                    }
                }

                ArrayList<UserChannel> userMedias = NewsJsonParser.parseMedia(dataObject);
                NavigateGroup mediaGroup = null;
                if (userMedias != null && userMedias.size() > 0) {
                    ArrayList<NavigateItem> items = ChannelUtils.toNavigateItems(userMedias);
                    if (items != null && items.size() > 0) {
                        mediaGroup = new NavigateGroup(userMedias.get(userMedias.size() - 1).name, items);
                    }
                }

                ArrayList<UserChannel> userAuthor = NewsJsonParser.parseAuthorChannels(dataObject);
                NavigateGroup authorGroup = null;
                if (userAuthor != null && userAuthor.size() > 0) {
                    ArrayList<NavigateItem> items = ChannelUtils.toNavigateItems(userAuthor);
                    if (items != null && items.size() > 0) {
                        authorGroup = new NavigateGroup(userAuthor.get(userAuthor.size() - 1).name, items);
                    }
                }

                ElapsedTimer.stop();
                AppLog.logDetail("NavManagerImp", "====parser use time=" + ElapsedTimer.elapsed());

                // Any of the four groups may be null, so the callback must check each one
                // separately.
                callback.onSuccess(tagGroup, channelGroup, mediaGroup, authorGroup);

            } else {
                callback.onError(new ErrorCodeException());
            }

        } catch (JSONException e) {
            // Also reached when data is present but is not a JSON object, because getJSONObject
            // throws JSONException.
            callback.onError(new ParseException2());
        }
    }
}
