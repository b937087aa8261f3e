package com.baidu.news.util;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.topic3.TopicManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the topic news managers.
 */
public class TopicNewsUtil {

    /**
     * Joins the non-empty ids with commas, e.g. ["1", "", "2"] gives "1,2".
     */
    public static String joinNonEmpty(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(id);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Writes (nid, channel id) pairs as a JSON array of {"nid", "channel_id"} objects, skipping
     * pairs without a nid.
     */
    public static String toNidJsonArray(ArrayList<Pair<String, String>> ids) {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (Pair<String, String> id : ids) {
                if (!TextUtils.isEmpty(id.first)) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("nid", id.first);
                        obj.put("channel_id", id.second == null ? "" : id.second);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(obj);
                }
            }
        }
        return array.toString();
    }

    /**
     * The topic of that id from the topic manager, created there when it is new.
     */
    public static Topic findTopicById(String id) {
        return TopicManagerFactory.getInstance().getTopic(id);
    }

    /**
     * True once a refresh of the topic succeeded, which stores true under its key.
     */
    public static boolean isTopicSaved(InfoTopic topic) {
        return topic != null && StoreProvider.getPreferences().getBoolean(topic.getKey(), false);
    }

    /**
     * Returns the items that already have parts. Items without parts are left out, but get the
     * parts of their cached copy under the topic, if there is one.
     */
    public static ArrayList<News> fillNewsFromCache(InfoTopic topic, List<News> newsList) {
        ArrayList<News> result = new ArrayList<News>(newsList.size());
        for (News news : newsList) {
            if (news.hasParts()) {
                result.add(news);
            } else {
                News cached = ListCacheProvider.getInstance().getNews(topic.id, news.newsId);
                if (cached != null) {
                    news.parts.addAll(cached.parts);
                }
            }
        }
        return result;
    }
}
