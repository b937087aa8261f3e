/*
 * Keeps banner lists per topic group id in a concurrent map. putTopics writes through to the
 * database, loadTopics copies the database into the map, and getTopics and getCachedTopics read
 * only the map. Nothing is loaded at construction, so a group reads as null until loadTopics or
 * putTopics fills it. Each method keyed by group id ignores an empty id.
 */
package com.baidu.news.topic2;

import android.content.Context;

import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

class TopicCacheImpl implements TopicCache {

    /**
     * 数据库
     */
    protected NewsDatabaseHelper database = null;
    /**
     * 偏好设置
     */
    protected Preferences settings = null;
    protected Context context = null;
    private ConcurrentHashMap<String, ArrayList<BannerItem>> cache = new ConcurrentHashMap<String, ArrayList<BannerItem>>();

    TopicCacheImpl(Context context) {
        this.context = context;
        database = NewsDatabaseHelper.getInstance(context);
        settings = StoreProvider.getPreferences();
        init();
    }

    @Override
    public void release() {
    }

    void init() {
    }

    @Override
    public ArrayList<BannerItem> getCachedTopics(String topicGroupId) {
        if (!Utils.isEmpty(topicGroupId)) {
            return cache.get(topicGroupId);
        }
        return null;
    }

    @Override
    public void removeTopics(String topicGroupId) {
        if(!Utils.isEmpty(topicGroupId)){
            // Removes the group only from memory; its database rows remain, so loadTopics can
            // bring it back.
            cache.remove(topicGroupId);
        }
    }

    @Override
    public ArrayList<BannerItem> loadTopics(String topicGroupId) {
        if (Utils.isEmpty(topicGroupId)) {
            return null;
        }
        ArrayList<BannerItem> list = database.loadTopicGroup(topicGroupId);
        // The database result replaces whatever the map held for this group.
        cache.put(topicGroupId, list);
        return list;
    }

    @Override
    public void putTopics(String topicGroupId, ArrayList<BannerItem> list) {
        // A null or empty list is rejected, so putTopics never clears a group.
        if (Utils.isEmpty(topicGroupId) || list == null || list.size() == 0) {
            return;
        }
        boolean duplicated = false;
        ArrayList<BannerItem> tmp = cache.get(topicGroupId);
        // Example: the cached list has 3 items and the new one has the same 3 in the same order,
        // so nothing is written. Any difference in length, order or item replaces the map entry
        // and rewrites the database group.
        if (tmp != null && tmp.size() == list.size()) {
            duplicated = true;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(tmp.get(i))) {
                    duplicated = false;
                    break;
                }
            }
        }
        if (!duplicated) {
            cache.put(topicGroupId, list);
            database.deleteTopicGroup(topicGroupId);
            database.saveTopicGroup(list, topicGroupId);
        }
    }

    @Override
    public ArrayList<BannerItem> getTopics(String topicGroupId) {

        // Never reads the database.
        return getCachedTopics(topicGroupId);

    }

    @Override
    public boolean logClick(String opId,RelatedCallback callBack, News info) {
        // The click is passed to ListCacheProvider.loadNews with type "toppic", and true is
        // returned whatever that call does.
        ListCacheProvider.getInstance().loadNews("toppic", opId, callBack, info);
        return true;
    }

}
