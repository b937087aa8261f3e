/*
 * Keeps the user's collected news in three places kept in step: an in-memory list with the newest
 * first, an index of news ids saved as a JSON array in preferences, and the news database.
 * Construction runs init, which loads the list from the database, rebuilds the index, resends any
 * collect upload still waiting for a success reply, and registers for the user-info sync
 * broadcast. Local changes go through updateIsCollect and setCollectState. Server traffic goes
 * through requests added to the shared request queue, and their listener classes call back into
 * this instance to refill the list, the index and the detail cache.
 */
package com.baidu.news.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.ad.api.CollectListRequest;
import com.baidu.news.ad.api.CollectRequest;
import com.baidu.news.ad.api.DelCollectRequest;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.EmptyDataException;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.readstate.ReadStateStore;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

class CollectManagerImpl implements CollectManager {
    
    static final String LOG_TAG = "CollectManager";
    /**
     * Preferences key that holds the comma-joined urls of the last collect upload; doCollect
     * writes it before sending, and DoCollectListener empties it on success.
     */
    public static final String DOCOLLECT_URLS = "docollect_news_urls";

    /** The list of News have been collect */
    ArrayList<CollectNews> collectNews = new ArrayList<CollectNews>();

    /** The index of collected news ids */
    ConcurrentHashMap<String, String> collectedKeys = new ConcurrentHashMap<String, String>();
    
    /** Database storage for collected news */
    NewsDatabaseHelper storage = null;

    /** Storage for collect index */
    private Preferences prefs = null;
    
    private ReadStateStore readStateStore ;

    /**
     * Registered on the application context in init and unregistered from that same context in
     * release; on the sync broadcast it calls syncAllToServer.
     */
    BroadcastReceiver syncReceiver = new SyncUserInfoReceiver(this);
    private Context context;
    
    /**
     * Detail cache keyed by "collect_news_detailindex_key"; it supplies parts for collected news
     * that lack them, and the tokens sent with each list request.
     */
    ListCache detailCache;
    /**
     * Creates a new CollectManagerImpl instance.
     * 
     * @param context the context.
     */
    CollectManagerImpl(Context context) {
        // Every dependency is set before init runs, because init reads storage and prefs and
        // registers the receiver through context.
        storage = NewsDatabaseHelper.getInstance(context);
        prefs = StoreProvider.getPreferences();
        detailCache = ListCacheProvider.getInstance();
        readStateStore = ReadStateStoreProvider.getInstance();
        this.context = context;
        init();
    }

    /**
     * The basic operations for collect.
     */
    @Override
    public boolean isCollected(String nid) {
        // Ids that Utils.isEmpty rejects answer false without a lookup; otherwise only the key
        // index is consulted, not the list or the database.
        return Utils.isEmpty(nid) ? false : collectedKeys.containsKey(nid);
    }

    /**
     * Returns true whenever news is non-null with parts, even when the state already matched and
     * nothing changed; a null news or one without parts gives false.
     */
    @Override
    public boolean updateIsCollect(News news, boolean isCollect) {
        boolean result = false;
        if (news != null && news.hasParts()) {
            news.isTopped = isCollect;
            AppLog.logDetail(LOG_TAG, "updateIsCollect = " + isCollect);
            if (isCollect) {
                // if collect link not contains, exec collect action
                if (!collectedKeys.containsKey(news.newsId)) {
                    // The new record carries the current time in milliseconds as a string; the
                    // index is updated first, then the record goes to position 0 so the newest
                    // stays first, then a CollectTask with action 0 saves it to the database.
                    CollectNews collectNews =
                            new CollectNews(news, "" + System.currentTimeMillis(), false);
                    collectedKeys.put(news.newsId, news.newsId);
                    persistIndex();
                    // contains relies on CollectNews.equals, so an equal entry already in the list
                    // is not added twice.
                    if (!this.collectNews.contains(collectNews)) {
                        this.collectNews.add(0, collectNews);
                    }
                    new CollectTask(this, 0, collectNews).run();
                }
            } else {
                // if collect link contains, exec cancel collect action
                if (collectedKeys.containsKey(news.newsId)) {
                    collectedKeys.remove(news.newsId);
                    persistIndex();
                    CollectNews deleteCollectNews = null;
                    // Linear scan by newsId; only the first matching entry is removed, and the
                    // database step runs only if one was found.
                    for (int i = 0; i < collectNews.size(); i++) {
                        if (collectNews.get(i).newsId.equals(news.newsId)) {
                            deleteCollectNews = collectNews.remove(i);
                            break;
                        }
                    }
                    if (deleteCollectNews != null) {
                        // Action 1 makes CollectTask update the stored record instead of saving a
                        // new one.
                        new CollectTask(this, 1, deleteCollectNews).run();
                    }
                }
            }

            AppLog.logDetail(LOG_TAG, "collect news size = " + collectNews.size());
            news.isTopped = isCollect;
            result = true;
        }
        return result;
    }

    @Override
    public void setCollectState(CollectNews news, boolean collect) {
        // Does nothing when the flag already matches; otherwise the flag goes onto the first list
        // entry with that newsId, the record is deleted from the database, and the read-state
        // store gets the same flag for that id.
        if (news.collected != collect) {
            news.collected = collect;
            for (CollectNews nCollectNews : collectNews) {
                if (nCollectNews.newsId.equals(news.newsId)) {
                    nCollectNews.collected = collect;
                    break;
                }
            }
            storage.deleteCollectNews(news);
            readStateStore.setNidRead(news.newsId, collect);
        }
    }

    @Override
    public synchronized ArrayList<CollectNews> getCollects() {
        // Returns the live list itself, so callers see later edits; a reload through
        // loadFromStorage swaps in a new list that earlier callers will not see.
        return collectNews;
    }

    /**
     * Writes every key of the index as a JSON array under "collect_data" and commits; the
     * iteration order of the concurrent map is not defined, so the array order need not match the
     * list order.
     */
    final void persistIndex() {
        ElapsedTimer.start();
        Set<String> ids = collectedKeys.keySet();
        Iterator<String> iterator = ids.iterator();
        JSONArray array = new JSONArray();
        while (iterator.hasNext()) {
            array.put(iterator.next());
        }
        String jsonStr = array.toString();
        prefs.putString("collect_data", jsonStr.toString());
        prefs.commit();
        ElapsedTimer.stop();
        AppLog.logDetail(LOG_TAG, "persistentIndex duration = " + ElapsedTimer.elapsed());
    }

    final void loadFromStorage() {
        // Replaces the list reference with whatever the database holds; the index is left as is
        // and has to be rebuilt with loadIndex.
        collectNews = storage.loadCollectNews();
    }

    /**
     * Only adds keys and never removes them, so stale ids survive unless collectedKeys is cleared
     * first, as RefreshSuccessListener does.
     */
    final void loadIndex() {
        ElapsedTimer.start();
        int size = collectNews.size();
        for (int i = 0; i < size; i++) {
            String nid = collectNews.get(i).newsId;
            collectedKeys.put(nid, nid);
        }
        ElapsedTimer.stop();
        AppLog.logDetail(LOG_TAG, "collect news size = " + collectNews.size());
        AppLog.logDetail(LOG_TAG, "load index duration = " + ElapsedTimer.elapsed()
                + ", collect size = " + collectedKeys.size());
    }

    public void syncCollectData() {
        loadFromStorage();
        // The "collect_sync_data" flag makes this index write a one-time step, while the database
        // load above runs on every call.
        boolean syncData = prefs.getBoolean("collect_sync_data", false);
        if (!syncData) {
            int size = collectNews.size();
            for (int i = 0; i < size; i++) {
                CollectNews cNews = collectNews.get(i);
                collectedKeys.put(cNews.newsId, cNews.newsId);
            }
            persistIndex();
            prefs.putBoolean("collect_sync_data", true);
        }
    }

    @Override
    public void release() {
        // Only the in-memory list is cleared; collectedKeys and the stored data keep their
        // contents.
        collectNews.clear();
        unregisterSyncReceiver();
    }

    void init() {
        // Order matters: the list must come from the database before loadIndex builds keys from
        // it, and the receiver is registered last so that a sync broadcast finds the list loaded.
        syncCollectData();
        loadIndex();
        retryPendingCollect();
        registerSyncReceiver();
    }

    private void registerSyncReceiver() {
        final IntentFilter filter = new IntentFilter("action_sync_user_info");
        context.getApplicationContext().registerReceiver(syncReceiver, filter);
    }

    private void unregisterSyncReceiver() {
        context.getApplicationContext().unregisterReceiver(syncReceiver);
    }

    private void retryPendingCollect() {
        // Urls stay in preferences when an earlier upload got no errno 0 reply; they are resent
        // with no news and source -1, which gives an empty source name.
        String pendingUrls = getDoCollectUrls();
        if (!TextUtils.isEmpty(pendingUrls)) {
            doCollect(null, -1, pendingUrls);
        }
    }

    @Override
    public void syncAllToServer() {

        // An empty list sends nothing. For urls a and b the loop yields "a,b," and the trailing
        // comma is cut off to give "a,b".
        if (collectNews == null || collectNews.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder("");
        for (CollectNews news : collectNews) {
            sb.append(news.url);
            sb.append(",");
        }
        String urls = sb.toString();
        if (urls.contains(",")) {
            urls = (String) urls.subSequence(0, urls.length() - 1);
        }
        AppLog.logDetail(LOG_TAG, "syncNewsToServer URLS=" + urls);
        doCollect(null, -1, urls);
    }

    @Override
    public void doCollect(News news, int source, String urls) {
        // Nothing is sent unless the user is logged in with a non-empty uid; a null news sends an
        // empty id and url, so only the urls list carries data.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            String newsId = "";
            String newsUrl = "";
            String uid = UserAccountManager.getInstance().getAccount().uid;
            if (!TextUtils.isEmpty(uid)) {
                String sourceName = (source == -1) ? "" : sourceName(source);
                if (news != null) {
                    newsId = news.newsId;
                    newsUrl = news.url;
                }
                // keep the urls until the server confirms the collect
                if (!TextUtils.isEmpty(urls)) {
                    // Saved before the request is queued so the urls outlive a failed send;
                    // DoCollectListener clears them only on errno 0, and retryPendingCollect
                    // resends them at the next init.
                    saveDoCollectUrls(urls);
                }
                CollectRequest request = new CollectRequest(newsId, sourceName, newsUrl, urls, uid,
                        createDoCollectListener(), null);
                RequestQueueHolder.getRequestQueue().add(request);
            }
        }
    }

    public void saveDoCollectUrls(String urls) {
        prefs.putString(DOCOLLECT_URLS, urls);
        prefs.commit();
    }

    public String getDoCollectUrls() {
        return prefs.getString(DOCOLLECT_URLS, "");
    }

    private StringResponseListener createDoCollectListener() {
        return new DoCollectListener(this);
    }
    
    @Override
    public void deleteCollects(String urls) {
        // Same login and uid gate as doCollect; the reply is only logged, so no local state
        // changes here.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            String uid = UserAccountManager.getInstance().getAccount().uid;
            if (!TextUtils.isEmpty(uid)) {
                DelCollectRequest delRequest = new DelCollectRequest(urls, uid,
                        createDelCollectListener(), null);
                RequestQueueHolder.getRequestQueue().add(delRequest);
            }
        }
    }

    private StringResponseListener createDelCollectListener() {
        return new DelCollectListener(this);
    }
    
    @Override
    public void refreshCollects(CollectCallback callback, boolean isRefresh) {
        // When not logged in, EmptyDataException is reported at once on the calling thread and no
        // request is sent; otherwise the list is requested with action "0" plus the cached detail
        // tokens.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            callback.onError(new EmptyDataException());
        } else {
            String uid = UserAccountManager.getInstance().getAccount().uid;
            CollectListRequest request = new CollectListRequest("0", uid, getDetailIndex(),
                    createRefreshListener(callback, isRefresh),
                            createRefreshErrorListener(callback, isRefresh));
            RequestQueueHolder.getRequestQueue().add(request);
        }
    }

    private StringResponseListener createRefreshListener(
            CollectCallback callback, boolean isRefresh) {
        return new RefreshSuccessListener(this, callback, isRefresh);
    }

    private RequestErrorListener createRefreshErrorListener(
            CollectCallback callback, boolean isRefresh) {
        return new RefreshErrorListener(this, callback);
    }
    
    /**
     * Returns only the entries that already have parts. Entries without parts get parts copied in
     * from the detail cache when it has them, but they stay out of the result; for example, [A
     * with parts, B without] returns [A] and fills B in place.
     */
    ArrayList<News> resolveNews(List<CollectNews> collectNews) {
        ArrayList<News> justFake = new ArrayList<News>(collectNews.size());
        for (News n : collectNews) {
            if (n.hasParts()) {
                justFake.add(n);
            } else {
                News detail = detailCache.getNews("collect_news_detailindex_key", n.newsId);
                if (detail != null) {
                    n.parts.addAll(detail.parts);
                }
            }
        }
        return justFake;
    }

    private ArrayList<NewsToken> getDetailIndex() {
        return detailCache.getTokens("collect_news_detailindex_key");
    }
    
    @Override
    public boolean loadCollects(CollectCallback callback, String action) {
        // A null callback returns false before any request is made; the action string goes into
        // the request unchanged, along with the current account's uid and the cached detail
        // tokens.
        if (callback == null) {
            return false;
        }
        String uid = UserAccountManager.getInstance().getAccount().uid;
        CollectListRequest request = new CollectListRequest(action, uid,
                getDetailIndex(), createFetchListener(callback), createFetchErrorListener(callback));
        RequestQueueHolder.getRequestQueue().add(request);
        return true;
    }
    
    private StringResponseListener createFetchListener(CollectCallback callback) {
        return new FetchSuccessListener(this, callback);
    }

    private RequestErrorListener createFetchErrorListener(CollectCallback callback) {
        return new FetchErrorListener(this, callback);
    }
    
    /**
     * Maps source codes to server names: 1 gives focus, 4 and 11 give search, 3 and 19 give push,
     * 6 gives toppic; 0 and any other code give "info", so 7 gives "info". doCollect never passes
     * -1 here.
     */
    private String sourceName(int source) {
        String result = "info";
        switch (source) {
            case 1:
                result = "focus";
                break;
            case 4:
            case 11:
                result = "search";
                break;
            case 3:
            case 19:
                result = "push";
                break;
            case 6:
                result = "toppic";
                break;
            case 0:
                result = "info";
                break;
        }
        return result;
    }
}
