/*
 * Parses the subscribed-sources reply into a ChannelNewsResult, pairing each source entry's
 * SourceTag with the news that NewsJsonParser.parseNews reads from that same entry.
 */
package com.baidu.news.ad.api;

import android.util.Pair;

import com.baidu.news.model.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the subscribed sources: {"errno":0,"data":{"baijia":[{"id":..,"name":..,"type":..,
 * "news":[..]}]}}. Each entry gives one SourceTag and its news.
 */
public class ChannelNewsParser {

    public static ChannelNewsResult parse(String content) throws JSONException {
        JSONObject root = new JSONObject(content);
        int errNo = root.optInt("errno");
        ArrayList<Pair<SourceTag, ArrayList<News>>> channelNews = new ArrayList<Pair<SourceTag, ArrayList<News>>>();
        JSONObject data = root.optJSONObject("data");
        // Missing data or baijia yields an empty list, and the errno is kept.
        JSONArray sources = data == null ? null : data.optJSONArray("baijia");
        if (sources != null) {
            for (int i = 0; i < sources.length(); i++) {
                // An entry that is not a JSON object throws JSONException, which fails the whole
                // parse.
                JSONObject item = sources.getJSONObject(i);
                channelNews.add(new Pair<SourceTag, ArrayList<News>>(new SourceTag(item),
                        NewsJsonParser.parseNews(item)));
            }
        }
        return new ChannelNewsResult(errNo, channelNews);
    }
}
