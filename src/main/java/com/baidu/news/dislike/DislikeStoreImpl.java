/*
 * Keeps the set of disliked news ids in memory and mirrors it to preferences as a JSON array under
 * the key dislike_data. The constructor loads the stored array once. After that, setDisliked
 * changes the in-memory set and rewrites and commits the whole array, but only when membership
 * actually changes. Lookups read only the in-memory map, so they never touch storage.
 */
package com.baidu.news.dislike;

import android.content.Context;

import com.baidu.news.model.News;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class DislikeStoreImpl implements DislikeStore {

    private static final String TAG = DislikeStoreImpl.class.getSimpleName();

    /**
     * Used as a concurrent set: each key maps to itself, and only the key set is ever read.
     */
    private ConcurrentHashMap<String, String> dislikes = new ConcurrentHashMap<String, String>();

    private Context context = null;
    private Preferences prefs = null;

    DislikeStoreImpl(Context context) {
        this.context = context;
        // prefs must be assigned before init(), because loading reads from it.
        prefs = StoreProvider.getPreferences();
        init();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean isDisliked(String id) {        
        // Null or empty ids are never stored, so they are reported as not disliked without a
        // lookup.
        if (Utils.isEmpty(id)) {
            return false;
        }
        return dislikes.containsKey(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDisliked(News data, boolean isDisliked) {
        // Items without an id are ignored entirely, and their isHidden flag is left untouched.
        if ((data == null) || Utils.isEmpty(data.newsId)) {
            return;
        }

        // Storage is rewritten only when membership changes; repeating a call for an id already in
        // that state writes nothing.
        if (isDisliked) {
            if (!dislikes.containsKey(data.newsId)) {
                dislikes.put(data.newsId, data.newsId);
                persistToLocal();
            }
        } else {
            if (dislikes.containsKey(data.newsId)) {
                dislikes.remove(data.newsId);
                persistToLocal();
            }

        }
        // The isHidden flag is set on every call that passes the id check, even when the set
        // already had that state.
        data.isHidden = isDisliked;
    }

    /**
     * 从本地读取不喜欢的新闻ID
     */
    private void loadFromLocal() {
        ElapsedTimer.start();

        // A missing key yields null, which the empty check below treats as nothing stored.
        String dislikeData = prefs.getString("dislike_data", null);

        if (!Utils.isEmpty(dislikeData)) {
            // A JSONException ends loading silently: ids added before the failure stay in the map
            // and no error is reported.
            try {
                JSONArray dislikeJsonArray = new JSONArray(dislikeData);
                for (int i = 0; i < dislikeJsonArray.length(); i++) {
                    String item = dislikeJsonArray.getString(i);
                    // Empty entries are skipped so the map never holds an empty id.
                    if (!Utils.isEmpty(item)) {
                        dislikes.put(item, item);
                    }
                }
            } catch (JSONException e) {
            }
        }
        ElapsedTimer.stop();
        AppLog.logDetail(TAG, "loadFromLocal duration = " + ElapsedTimer.elapsed());
    }

    /**
     * 将不喜欢的新闻ID写入本地
     */
    private void persistToLocal() {
        ElapsedTimer.start();

        // The key set is a live view of the concurrent map; iterating it while another thread
        // changes the map does not throw, but that change may or may not be in what gets written.
        Set<String> set = dislikes.keySet();
        Iterator<String> iterator = set.iterator();
        JSONArray dislikeJsonArray = new JSONArray();

        while (iterator.hasNext()) {
            String item = iterator.next();
            dislikeJsonArray.put(item);
        }
        StringBuilder strContent = new StringBuilder(dislikeJsonArray.toString());
        // Each call replaces the stored value with the full set; for example, ids a and b produce
        // ["a","b"] in map iteration order, and commit() writes it out.
        prefs.putString("dislike_data", strContent.toString());
        prefs.commit();

        ElapsedTimer.stop();
        AppLog.logDetail(TAG, "persistentReadData duration = " + ElapsedTimer.elapsed());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // Only the in-memory map is emptied; the stored dislike_data value is left as it is.
        dislikes.clear();
    }

    void init() {
        loadFromLocal();
    }
}
