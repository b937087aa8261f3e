/*
 * Serves subject entries by entry URL and news items by news id. Each kind goes through an
 * in-memory ConcurrentHashMap in front of a NewsDatabaseHelper store, and a cache miss falls back
 * to the store. fetchNews and fetchNewsList queue network requests whose listener pairs from this
 * package keep a reference back to the repository. On success those listeners write into
 * localStore, and fetched entries also go into newsEntryCache, before the callbacks run.
 * refreshNewsStatus updates cached News objects in place with read, collected and liked flags
 * taken from other managers.
 */
package com.baidu.news.repository;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.ad.api.RecommendInfoRequest;
import com.baidu.news.ad.api.ZInfoRequest;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.CancelException;
import com.baidu.news.like.LikeManagerProvider;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectInfo;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.related.NewsDetailLoadCallback;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NewsRepositoryImpl implements NewsRepository {
    /**
     * Holds the first instance ever constructed; later constructions leave it unchanged.
     */
    private static NewsRepositoryImpl sharedInstance = null;
    private Context context;

    /**
     * Static count of constructions, shared by every instance.
     */
    private volatile static int initCount = 0;
    
    /**
     * the key is entry url
     */
    ConcurrentHashMap<String, SubjectInfo> newsEntryCache = new ConcurrentHashMap<String, SubjectInfo>();
    
    /**
     * key is newsId, value is News instance
     */
    private ConcurrentHashMap<String, News> newsCache = new ConcurrentHashMap<String, News>();

    /**
     * Package-visible so the fetch listeners can save parsed results through it.
     */
    NewsDatabaseHelper localStore;

    NewsRepositoryImpl(Context context) {
        this.context = context;
        synchronized (this) {
            if (sharedInstance == null) {
                sharedInstance = this;
            }
        }
        // A new instance's localStore is always null at this point, so initStore runs on every
        // construction, whatever initCount is.
        if (initCount == 0 || localStore == null) {
            initStore();
        }
        initCount++;
    }

    /** Override methods for ManagedService interface **/

    @Override
    public void release() {
    }

    /**
     * Obtain the database helper
     */
    private void initStore() {
        localStore = NewsDatabaseHelper.getInstance(context);
    }

    /** Override methods for NewsRepository interface **/

    @Override
    public SubjectInfo getNewsEntry(String newsUrlName) {
        SubjectInfo newsEntry = null;
        // A null or empty URL skips both lookups and returns null.
        if (!Utils.isEmpty(newsUrlName)) {
            if (newsEntryCache.containsKey(newsUrlName)) {
                newsEntry = newsEntryCache.get(newsUrlName);
            } else {
                newsEntry = localStore.loadSubjectInfo(newsUrlName);
                // Only non-null results are cached, so an entry absent from the database is
                // queried again on each call.
                if (newsEntry != null) {
                    newsEntryCache.put(newsUrlName, newsEntry);
                }
            }
        }
        return newsEntry;
    }

    @Override
    public boolean fetchNews(String newsUrl, NewsLoadCallback callback) {
        // An empty URL is rejected at once: the callback gets a CancelException synchronously and
        // false is returned.
        if (Utils.isEmpty(newsUrl)) {
            callback.onError(newsUrl, new CancelException());
            return false;
        } else {
            StringResponseListener listener = createFetchListener(callback, newsUrl);
            RequestErrorListener errorListener = createFetchErrorListener(callback, newsUrl);
            ZInfoRequest request = new ZInfoRequest(newsUrl, listener, errorListener);
            // Both listeners get the request before it is queued, so it is set before any response
            // or error can reach them.
            listener.setRequest(request);
            errorListener.setRequest(request);
            RequestQueueHolder.getRequestQueue().add(request);
            // True means only that the request was queued; the result arrives later through the
            // listeners.
            return true;
        }
    }

    private StringResponseListener createFetchListener(NewsLoadCallback callback, String newsUrl) {
        return new NewsFetchListener(this, callback, newsUrl);
    }

    private RequestErrorListener createFetchErrorListener(NewsLoadCallback callback,
            String newsUrl) {
        return new NewsFetchErrorListener(this, callback, newsUrl);
    }

    @Override
    public News getNews(String newsId, String key) {
        News news = null;
        // The key must be non-empty, but only newsId is used for the lookup and as the cache key.
        if (!Utils.isEmpty(newsId) && !Utils.isEmpty(key)) {
            if (newsCache.containsKey(newsId)) {
                news = newsCache.get(newsId);
                if (news != null) {
                    return news;
                }
            }
            // Reached on a cache miss; a non-null database result is cached for later calls.
            news = localStore.loadNewsById(newsId);
            if (news != null) {
                newsCache.put(newsId, news);
            }

        }
        return news;
    }

    @Override
    public boolean fetchNewsList(String key, String sourceId, NewsDetailLoadCallback callback) {
        if (Utils.isEmpty(key)) {
            // Same early rejection as fetchNews: CancelException to the callback and false
            // returned.
            callback.onError(key, new CancelException());
            return false;
        } else {
            // bbEntryText's size is 1
            ArrayList<String> bbEntryText = new ArrayList<String>(1);
            // The request takes a list of entry texts, so the single key is wrapped in a
            // one-element list.
            bbEntryText.add(key);
            StringResponseListener listener = createNewsListListener(callback, key, sourceId);
            RequestErrorListener errorListener = createNewsListErrorListener(callback, key,
                    sourceId);
            // The token list is always empty here; the response itself is handled by
            // NewsListFetchListener.
            RecommendInfoRequest request = new RecommendInfoRequest(bbEntryText,
                    new ArrayList<NewsToken>(), listener, errorListener, true);
            listener.setRequest(request);
            errorListener.setRequest(request);
            RequestQueueHolder.getRequestQueue().add(request);
            return true;
        }
    }

    private StringResponseListener createNewsListListener(NewsDetailLoadCallback callback,
            String key, String sourceId) {
        return new NewsListFetchListener(this, callback, key, sourceId);
    }

    private RequestErrorListener createNewsListErrorListener(NewsDetailLoadCallback callback,
            String key, String sourceId) {
        // sourceId is accepted but not passed on; only the success path needs it to save the item.
        return new NewsListFetchErrorListener(this, callback, key);
    }

    @Override
    public void refreshNewsStatus(String newsId, String entryUrl) {
        // Only entries already in newsEntryCache are refreshed; nothing is loaded from the
        // database here.
        if (!TextUtils.isEmpty(entryUrl) && newsEntryCache != null
                && newsEntryCache.containsKey(entryUrl)) {
            SubjectInfo newsEntry = newsEntryCache.get(entryUrl);
            if (newsEntry.topPic != null && newsEntry.topPic.news != null) {
                News news = newsEntry.topPic.news;
                // The top-picture news is refreshed when no id is given or when its id matches.
                if (TextUtils.isEmpty(newsId)
                        || (!TextUtils.isEmpty(newsId) && newsId.equals(news.newsId))) {
                    news.hasRead = ReadStateStoreProvider.getInstance().isRead(news.newsId);
                    news.isTopped = CollectManagerProvider.getInstance().isCollected(news.newsId);
                    news.isLiked = LikeManagerProvider.getInstance().isLiked(news.newsId);
                }
            }

            // With an empty newsId every News in every column is refreshed; other item types are
            // skipped.
            if (newsEntry.columns != null && newsEntry.columns.size() > 0) {
                for (SubjectColumn column : newsEntry.columns) {
                    ArrayList<Object> items = column.items;
                    if (items == null || items.size() <= 0) {
                        continue;
                    }
                    for (Object item : items) {
                        if (item instanceof News) {
                            News news = (News) item;
                            // with a newsId, only the news with that id is refreshed
                            if (TextUtils.isEmpty(newsId)) {
                                news.hasRead = ReadStateStoreProvider.getInstance().isRead(
                                        news.newsId);
                                news.isTopped = CollectManagerProvider.getInstance().isCollected(news.newsId);
                                news.isLiked = LikeManagerProvider.getInstance().isLiked(news.newsId);
                            } else {
                                // A given newsId refreshes the first matching News only.
                                if (newsId!=null && newsId.equals(news.newsId)) {
                                    news.hasRead = ReadStateStoreProvider.getInstance().isRead(
                                            news.newsId);
                                    news.isTopped = CollectManagerProvider.getInstance().isCollected(news.newsId);
                                    news.isLiked = LikeManagerProvider.getInstance().isLiked(news.newsId);
                                    // This return leaves the whole method, so later items and
                                    // columns are not scanned; for example, with a match in column
                                    // 0, column 1 is never visited.
                                    return; // stop at the first match
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
