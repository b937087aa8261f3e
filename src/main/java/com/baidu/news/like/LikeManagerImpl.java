/*
 * Tracks liked news ids in memory and mirrors them to preferences as a JSON array of ids. The
 * constructor loads the saved array once, and each setLiked call that changes the set rewrites the
 * whole array and commits it. isLiked reads only the in-memory map, so it reflects a change at
 * once without touching storage. release empties the map but leaves the stored copy in place.
 */
package com.baidu.news.like;

import android.content.Context;

import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.News;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

class LikeManagerImpl implements LikeManager {
    private static final String TAG = LikeManagerImpl.class.getSimpleName();
    private android.content.Context context = null;

    // Persistent like data
    private ConcurrentHashMap<String, String> likes = new ConcurrentHashMap<String, String>();

    private NewsDatabaseHelper storage = null;

    private Preferences prefStore = null;
    private StringStore dataCache = null;

    @Override
    public boolean isLiked(String newsId) {
        // A null or empty id is never reported as liked.
        if (Utils.isEmpty(newsId)) {
            return false;
        }

        return likes.containsKey(newsId);
    }

    @Override
    public void setLiked(News news, boolean like) {
        // A null news item, or one without an id, is ignored, and its isLiked flag is left
        // unchanged.
        if (null == news || Utils.isEmpty(news.newsId)) {
            return;
        }

        if (like) {
            // Storage is written only when membership actually changes, so repeating a like or an
            // unlike costs no write. news.isLiked is still set to the requested value either way.
            if (! likes.containsKey(news.newsId)) {
                likes.put(news.newsId, news.newsId);
                saveToLocal();
            }
        } else {
            if (likes.containsKey(news.newsId)) {
                likes.remove(news.newsId);
                saveToLocal();
            }
        }

        news.isLiked = like;
    }

    LikeManagerImpl(Context ctx) {
        this.context = ctx;
        storage = NewsDatabaseHelper.getInstance(ctx);
        prefStore = StoreProvider.getPreferences();
        dataCache = StoreProvider.getStringStore();
        init();
    }

    private void loadFromLocal() {
        ElapsedTimer.start();

        // The same key is used in saveToLocal, and the two must match.
        final String LIKE_STRING = "like_data";

        String raw = prefStore.getString(LIKE_STRING, null);

        if (! Utils.isEmpty(raw)) {
            String newsId;

            try {
                // If the stored value does not parse as a JSON array, the empty catch leaves the
                // map as it was.
                JSONArray array = new JSONArray(raw);

                for (int i = 0; i < array.length(); i ++) {
                    newsId = array.getString(i);

                    if (! Utils.isEmpty(newsId)) {
                        likes.put(newsId, newsId);
                    }
                }
            } catch (JSONException e) {
            }
        }

        ElapsedTimer.stop();

        AppLog.logDetail(TAG, "loadFromLocal duration = " + ElapsedTimer.elapsed());
    }

    private void saveToLocal() {
        ElapsedTimer.start();

        final String LIKE_STRING = "like_data";

        // Example: liked ids a and b are written as ["a","b"] in the map's iteration order, which
        // need not match the order in which they were liked.
        JSONArray array = new JSONArray();
        Iterator<String> iterator = likes.keySet().iterator();
        String newsId;

        while (iterator.hasNext()) {
            newsId = iterator.next();

            array.put(newsId);
        }

        String json = array.toString();

        prefStore.putString(LIKE_STRING, json.toString());
        prefStore.commit();

        ElapsedTimer.stop();
        AppLog.logDetail(TAG, "persistentReadData duration = " + ElapsedTimer.elapsed());
    }


    @Override
    public void release() {
        likes.clear();
    }

    void init() {
        loadFromLocal();
    }
}
