/*
 * Keeps related news lists and audio item lists per key, putting each new batch in front of the
 * older items it does not replace and writing the whole list back to the database after every
 * change. Stored lists are read once in the constructor, and all later reads come from memory.
 * Detail pages, full-text pages and votes go out as requests on the shared queue. Each request's
 * listener objects receive the store, the callback and the request itself.
 */
package com.baidu.news.related;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.ad.api.InstantFullTextRequest;
import com.baidu.news.ad.api.NewsBodyInfoRequest;
import com.baidu.news.ad.api.NewsSupportRequest;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.model.Topic;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ListCache. The lists live in memory and, as JSON arrays, in the database's detail pairs
 * ("news:" or "audio:" before the key), which are read back when the store is created. Votes are
 * kept in the preferences.
 */
class RelatedStore implements ListCache {
    /**
     * At most this many items are kept under one key; the oldest go first.
     */
    private static final int MAX_ITEMS = 200;

    /**
     * Keys in the database carry one of these prefixes. load strips the prefix, so the maps hold
     * the bare key, and a stored key with neither prefix is ignored.
     */
    private static final String NEWS_PREFIX = "news:";
    private static final String AUDIO_PREFIX = "audio:";

    /**
     * The shared string store, where the topic managers keep their feed replies by topic key.
     */
    final StringStore cache;

    private final NewsDatabaseHelper database;
    private final Preferences preferences;
    /**
     * Both maps are changed only in synchronized methods or in load, which runs inside the
     * constructor before the store can be shared.
     */
    private final HashMap<String, ArrayList<News>> newsLists = new HashMap<String, ArrayList<News>>();
    private final HashMap<String, ArrayList<AudioItem>> audioLists = new HashMap<String, ArrayList<AudioItem>>();

    RelatedStore(Context context) {
        cache = StoreProvider.getStringStore();
        preferences = StoreProvider.getPreferences();
        database = NewsDatabaseHelper.getInstance(context);
        // load runs last, after database is set, because it reads from it.
        load();
    }

    private void load() {
        ArrayList<Pair<String, String>> pairs;
        try {
            // If reading the pairs fails, the store starts with empty lists instead of failing the
            // constructor.
            pairs = database.loadPairs();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        for (Pair<String, String> pair : pairs) {
            try {
                // A pair whose JSON fails to parse is skipped. The list is put only after every
                // item has been read, so that key gets no partial list, and the other pairs still
                // load.
                JSONArray array = new JSONArray(pair.second);
                if (pair.first.startsWith(NEWS_PREFIX)) {
                    ArrayList<News> list = new ArrayList<News>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new News(array.getJSONObject(i)));
                    }
                    newsLists.put(pair.first.substring(NEWS_PREFIX.length()), list);
                } else if (pair.first.startsWith(AUDIO_PREFIX)) {
                    ArrayList<AudioItem> list = new ArrayList<AudioItem>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new AudioItem(array.getJSONObject(i)));
                    }
                    audioLists.put(pair.first.substring(AUDIO_PREFIX.length()), list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized News getNews(String key, String newsId) {
        ArrayList<News> list = newsLists.get(key);
        // Returns the cached object itself, not a copy. A null newsId or an unknown key gives
        // null.
        if (list != null && newsId != null) {
            for (News news : list) {
                if (newsId.equals(news.newsId)) {
                    return news;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void saveNews(String key, ArrayList<News> newsList) {
        if (TextUtils.isEmpty(key) || newsList == null) {
            return;
        }
        ArrayList<News> list = newsLists.get(key);
        if (list == null) {
            list = new ArrayList<News>();
            newsLists.put(key, list);
        }
        // The new batch goes first, then each older item whose newsId is not in it, while the
        // merged list is under MAX_ITEMS. Example: 150 new items and 100 unmatched old ones give
        // the 150 plus the first 50 old, 200 in all.
        ArrayList<News> merged = new ArrayList<News>(newsList);
        for (News old : list) {
            boolean replaced = false;
            for (News news : newsList) {
                if (old.newsId.equals(news.newsId)) {
                    replaced = true;
                    break;
                }
            }
            if (!replaced && merged.size() < MAX_ITEMS) {
                merged.add(old);
            }
        }
        // The existing list object is refilled rather than replaced, so the map entry stays the
        // same ArrayList.
        list.clear();
        list.addAll(merged);

        JSONArray array = new JSONArray();
        for (News news : list) {
            array.put(news.toJson2());
        }
        // The whole list is written again under the prefixed key, replacing the stored copy.
        database.savePair(NEWS_PREFIX + key, array.toString());
    }

    @Override
    public synchronized ArrayList<NewsToken> getTokens(String key) {
        // Always returns a new list, in the cached order, and empty when nothing is cached for the
        // key.
        ArrayList<NewsToken> tokens = new ArrayList<NewsToken>();
        ArrayList<News> list = newsLists.get(key);
        if (list != null) {
            for (News news : list) {
                tokens.add(new NewsToken(news.newsId, news.token, news.timestamp));
            }
        }
        return tokens;
    }

    @Override
    public boolean loadNewsDetail(News news, String key, Topic topic, RelatedCallback callback,
            String from) {
        // Returns false without any request when there is no id. True only means the request was
        // queued; the outcome arrives later through the listeners.
        if (news == null || TextUtils.isEmpty(news.newsId)) {
            return false;
        }
        RelatedInfoTask listener = new RelatedInfoTask(this, news, callback, key, topic);
        RelatedErrorHandler errorListener = new RelatedErrorHandler(this, callback);
        NewsBodyInfoRequest request = new NewsBodyInfoRequest(news.newsId, from, listener,
                errorListener);
        // Both listeners get the request before it is added to the queue, so it is set before any
        // reply can arrive.
        listener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
        return true;
    }

    @Override
    public boolean loadNews(String key, RelatedCallback callback, News news) {
        // Without a from value the request uses "info", and no topic is passed.
        return loadNewsDetail(news, key, null, callback, "info");
    }

    @Override
    public boolean loadNews(String from, String key, RelatedCallback callback, News news) {
        return loadNewsDetail(news, key, null, callback, from);
    }

    @Override
    public boolean loadNews(String url, NewsDetailLoadCallback callback) {
        // An empty url queues nothing and returns false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        PageNewsListener listener = new PageNewsListener(url, callback);
        PageNewsErrorListener errorListener = new PageNewsErrorListener(url, callback);
        InstantFullTextRequest request = new InstantFullTextRequest(url, listener, errorListener);
        listener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
        return true;
    }

    @Override
    public StringResponseListener createSuccessListener(String key, RelatedCallback callback) {
        return new NewsInfoListener(this, key, callback);
    }

    @Override
    public RequestErrorListener createErrorListener(RelatedCallback callback) {
        return new RelatedErrorHandler(this, callback);
    }

    @Override
    public void vote(String newsId, String from, String type, RelatedCallback callback) {
        // Nothing is stored here; the vote is saved only after VoteListener sees an accepted
        // reply.
        VoteListener listener = new VoteListener(this, newsId, type, callback);
        RelatedErrorHandler errorListener = new RelatedErrorHandler(this, callback);
        NewsSupportRequest request = new NewsSupportRequest(newsId, from, type, listener,
                errorListener);
        listener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Keeps the user's vote: 1 for "up", 2 for "down".
     */
    void saveVote(String newsId, String type) {
        // Any type other than "up" is stored as 2.
        preferences.putInt("news_vote_" + newsId, "up".equals(type) ? 1 : 2);
        preferences.commit();
    }

    @Override
    public int[] getVoteStatus(String newsId) {
        int vote = preferences.getInt("news_vote_" + newsId, 0);
        // Returns {up, down} flags: a stored 1 gives {1, 0}, a stored 2 gives {0, 1}, and no
        // stored vote reads 0 and gives {0, 0}.
        return new int[] {vote == 1 ? 1 : 0, vote == 2 ? 1 : 0};
    }

    @Override
    public synchronized void saveLinks(String key, ArrayList<AudioItem> items) {
        if (TextUtils.isEmpty(key) || items == null) {
            return;
        }
        ArrayList<AudioItem> list = audioLists.get(key);
        if (list == null) {
            list = new ArrayList<AudioItem>();
            audioLists.put(key, list);
        }
        // Same merge as saveNews, but nids are compared with TextUtils.equals, so two null nids
        // count as a match.
        ArrayList<AudioItem> merged = new ArrayList<AudioItem>(items);
        for (AudioItem old : list) {
            boolean replaced = false;
            for (AudioItem item : items) {
                if (TextUtils.equals(old.getNid(), item.getNid())) {
                    replaced = true;
                    break;
                }
            }
            if (!replaced && merged.size() < MAX_ITEMS) {
                merged.add(old);
            }
        }
        list.clear();
        list.addAll(merged);
        saveAudio(key, list);
    }

    @Override
    public synchronized void removeLink(String key, String nid) {
        ArrayList<AudioItem> list = audioLists.get(key);
        if (list == null) {
            return;
        }
        // Walks backwards so that removing an item does not shift the next one past the index;
        // every item with the nid is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getNid(), nid)) {
                list.remove(i);
            }
        }
        // Written even when nothing matched. An unknown key returns above without writing.
        saveAudio(key, list);
    }

    /**
     * Called only from synchronized methods, so the list is not changed while it is turned into
     * JSON.
     */
    private void saveAudio(String key, ArrayList<AudioItem> list) {
        JSONArray array = new JSONArray();
        for (AudioItem item : list) {
            array.put(item.toJson());
        }
        database.savePair(AUDIO_PREFIX + key, array.toString());
    }
}
