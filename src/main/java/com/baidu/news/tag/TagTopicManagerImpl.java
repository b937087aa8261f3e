/*
 * Keeps tag topics in memory, keyed by name, with a news list, sentiment, push data and stats for
 * each topic, seeded at construction from the topics saved in the database. New topics are written
 * to the database and given empty per-topic state; resetTopic replaces that state, and deleteTopic
 * drops it along with the stored flag, the cached string and the database row. News requests go
 * through the shared request queue with callback objects that receive this manager. The fill
 * methods copy the held state into caller-owned lists.
 */
package com.baidu.news.tag;

import android.content.Context;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.CancelException;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.model.SubjectItemList;
import com.baidu.news.model.TagTopic;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.RecommendInfoRequest;
import com.baidu.news.ad.api.RecommendListRequest2;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.ui.NewsPageData;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * A topic held in topicsByName has entries in newsByTopic, sentimentByTopic, pushByTopic and
 * statsByTopic; the methods here add and remove them together, and release empties all five maps.
 */
class TagTopicManagerImpl implements TagTopicManager {
    private static final String TAG = TagTopicManagerImpl.class.getSimpleName();
    ConcurrentHashMap<TagTopic, PushBeans> pushByTopic = new ConcurrentHashMap();
    StringStore responseCache = null;
    /**
     * Holds the banner items for each topic, keyed by topic id; the fill methods read it and
     * resetTopic removes a topic's entry.
     */
    TopicCache tagReadStore = null;
    ConcurrentHashMap<TagTopic, SubjectItemList> statsByTopic = new ConcurrentHashMap();
    /**
     * Supplies cached news parts to filterNews and the tokens sent with every news request.
     */
    ListCache newsRepository = null;
    /**
     * Ordered news per topic; loadedCount counts how many leading items have been handed out, and
     * loadMoreNews reads on from there.
     */
    ConcurrentHashMap<TagTopic, ArrayList<News>> newsByTopic = new ConcurrentHashMap();
    protected NewsDatabaseHelper topicDb = null;
    ConcurrentHashMap<TagTopic, Sentiment> sentimentByTopic = new ConcurrentHashMap();
    protected Context context = null;
    /**
     * Keyed by TagTopic.id, which getOrCreateTopic and getTopicByName look up with the name they
     * are given; the other maps are keyed by the TagTopic object.
     */
    private ConcurrentHashMap<String, TagTopic> topicsByName = new ConcurrentHashMap();
    protected Preferences sessionStore = null;

    /**
     * The database helper and stores must be set before initialize, since it reads the saved
     * topics.
     */
    public TagTopicManagerImpl(Context ctx) {
        this.context = ctx;
        this.tagReadStore = TopicCacheProvider.getInstance(this.context);
        this.topicDb = NewsDatabaseHelper.getInstance(this.context);
        this.sessionStore = StoreProvider.getPreferences();
        this.responseCache = StoreProvider.getStringStore();
        this.newsRepository = ListCacheProvider.getInstance();
        initialize();
    }

    /**
     * Only the in-memory maps are emptied; database rows, preferences and stores stay as they are.
     */
    @Override
    public void release() {
        this.topicsByName.clear();
        this.newsByTopic.clear();
        this.sentimentByTopic.clear();
        this.pushByTopic.clear();
        this.statsByTopic.clear();
    }

    void initialize() {
        loadTopicsFromDb();
    }

    /**
     * A JSONException is logged and leaves topicsByName holding only the topics added before it.
     */
    private void loadTopicsFromDb() {
        ArrayList<TagTopic> topics = new ArrayList();
        try {
            topics = this.topicDb.loadTagTopics();
            for (int j = 0; j < topics.size(); j++) {
                TagTopic tagTopic = topics.get(j);
                this.topicsByName.put(tagTopic.id, tagTopic);
                // The news list starts empty, so until news is loaded, loadMoreNews finds nothing
                // to read and returns false despite this count.
                tagTopic.totalCount = tagTopic.nidList.size();
                this.newsByTopic.put(tagTopic, new ArrayList());
                this.sentimentByTopic.put(tagTopic, new Sentiment());
                this.pushByTopic.put(tagTopic, new PushBeans());
                this.statsByTopic.put(tagTopic, new SubjectItemList());
            }
        } catch (JSONException e) {
            AppLog.logDetail(TAG, "init jsonexception e = " + e.toString());
        }
    }

    /**
     * Fills the output lists from memory, clearing both first; cached banners are added. Items need
     * a title and must not be of type 26. Unlike fillTopic, this leaves loadedCount unchanged,
     * accepts a null pageData and does not copy stats.
     */
    @Override
    public void fillVisibleNews(TagTopic tagTopic, ArrayList<BannerItem> imageList, ArrayList<News> newsList, NewsPageData pageData) {
        // A null topic or output list returns without touching anything.
        if (tagTopic != null && imageList != null && newsList != null) {
            imageList.clear();
            newsList.clear();
            ArrayList<BannerItem> banners = this.tagReadStore.getCachedTopics(tagTopic.id);
            if (banners != null) {
                imageList.addAll(banners);
            }
            ArrayList<News> sourceNews = this.newsByTopic.get(tagTopic);
            if (pageData != null) {
                pageData.sentiment.copyFrom(this.sentimentByTopic.get(tagTopic));
                pageData.pushBeans.copyFrom(this.pushByTopic.get(tagTopic));
            }
            if (sourceNews != null) {
                for (int i = 0; i < sourceNews.size(); i++) {
                    News model = sourceNews.get(i);
                    if (model != null && model.hasTitle() && model.type != 26) {
                        newsList.add(model);
                    }
                }
            }
        }
    }

    /**
     * Fills the output list with every news item that has a title and sets loadedCount to the
     * number of items read. It also copies sentiment, push and stats into pageData, which must
     * not be null when the topic has a news list.
     */
    @Override
    public void fillTopic(TagTopic tagTopic, ArrayList<BannerItem> imageList, ArrayList<News> newsList, NewsPageData pageData) {
        if (tagTopic != null && imageList != null && newsList != null) {
            imageList.clear();
            newsList.clear();
            ArrayList<BannerItem> banners = this.tagReadStore.getCachedTopics(tagTopic.id);
            if (banners != null) {
                imageList.addAll(banners);
            }
            ArrayList<News> sourceNews = this.newsByTopic.get(tagTopic);
            if (sourceNews != null) {
                for (int i = 0; i < sourceNews.size(); i++) {
                    News model = sourceNews.get(i);
                    if (model != null && model.hasTitle()) {
                        newsList.add(model);
                    }
                }
                // Items dropped for a missing title still count: 25 held items with 3 untitled
                // give 22 news in the list and loadedCount 25.
                tagTopic.loadedCount = sourceNews.size();
                pageData.sentiment.copyFrom(this.sentimentByTopic.get(tagTopic));
                pageData.pushBeans.copyFrom(this.pushByTopic.get(tagTopic));
                pageData.topicInfo.copyFrom(this.statsByTopic.get(tagTopic));
            }
        }
    }

    @Override
    public void resetTopic(TagTopic tagTopic) {
        if (tagTopic != null) {
            // New objects replace the old ones rather than being cleared, so a reference a caller
            // already holds keeps its old contents.
            this.newsByTopic.put(tagTopic, new ArrayList());
            this.sentimentByTopic.put(tagTopic, new Sentiment());
            this.pushByTopic.put(tagTopic, new PushBeans());
            this.statsByTopic.put(tagTopic, new SubjectItemList());
            // Banners are dropped by topic id; the topic stays in topicsByName and keeps its
            // database row and stored flag.
            this.tagReadStore.removeTopics(tagTopic.id);
            tagTopic.loadedCount = 0;
        }
    }

    @Override
    public boolean isTopicStored(TagTopic tagTopic) {
        boolean stored = false;
        if (tagTopic != null) {
            // The flag is read from preferences under getKey(); deleteTopic writes false to the
            // same key.
            stored = this.sessionStore.getBoolean(tagTopic.getKey(), false);
        }
        return stored;
    }

    @Override
    public void loadTopic(TagTopic tagTopic, TagTopicListener listener) {
        if (tagTopic != null && listener != null) {
            // Each call starts a new thread running TagCacheLoader with this manager; a null topic
            // or listener starts nothing.
            new Thread(new TagCacheLoader(this, tagTopic, listener)).start();
        }
    }

    /**
     * Keeps news that already have parts. Other items get the parts of the cached copy with the
     * same tag and id appended to their own list and are kept, while items with no cached copy are
     * dropped. Example: A with parts, B cached and C not cached give [A, B]. Input items are
     * changed in place and their order is kept.
     */
    ArrayList<News> filterNews(TagTopic topic, List<News> news) {
        String tag = topic.id;
        ArrayList<News> filtered = new ArrayList(news.size());
        for (News model : news) {
            if (model.hasParts()) {
                filtered.add(model);
            } else {
                News cacheModel = this.newsRepository.getNews(tag, model.newsId);
                if (cacheModel != null) {
                    model.parts.addAll(cacheModel.parts);
                    filtered.add(model);
                }
            }
        }
        return filtered;
    }

    @Override
    public boolean refreshNews(TagTopic topic, TagTopicListener listener, boolean background) {
        // A refresh is a first-page request for 20 items with bMore false.
        return requestNews(topic, listener, 20, false, background);
    }

    @Override
    public boolean requestNews(TagTopic tagTopic, TagTopicListener listener, int total, boolean bMore, boolean bBackground) {
        if (tagTopic == null) {
            return false;
        }
        // Both callbacks get this manager, the topic and the listener; only the success callback
        // also receives total, bMore and bBackground.
        StringResponseListener callback = createNewsCallback(tagTopic, listener, total, bMore, bBackground);
        RequestErrorListener errorCallback = createNewsErrorCallback(tagTopic, listener, total, bMore);
        // The request carries the topic id, the kind "tag", the requested total and the tokens
        // held for this topic.
        RecommendListRequest2 request = new RecommendListRequest2("0", 200, total, tagTopic.id, "tag", getTagModels(tagTopic), callback, errorCallback, bMore);
        RequestQueueHolder.getRequestQueue().add(request);
        callback.setRequest(request);
        errorCallback.setRequest(request);
        return true;
    }

    private StringResponseListener createNewsCallback(TagTopic tagTopic, TagTopicListener listener, int total, boolean bMore, boolean bBackground) {
        return new TagRefreshCallback(this, tagTopic, listener, total, bMore, bBackground);
    }

    private RequestErrorListener createNewsErrorCallback(TagTopic tagTopic, TagTopicListener listener, int total, boolean bMore) {
        return new TagLoadErrorCallback(this, listener, tagTopic);
    }

    @Override
    public boolean loadMoreNews(TagTopic tagTopic, TagTopicListener listener) {
        // When every counted item has been handed out, for example loadedCount 200 with totalCount
        // 200, this returns false without calling the listener.
        if (tagTopic == null || tagTopic.loadedCount >= tagTopic.totalCount) {
            return false;
        }
        ArrayList<News> newsList = this.newsByTopic.get(tagTopic);
        // A topic with no news list, as after deleteTopic, gets a CancelException and the method
        // still returns true.
        if (newsList == null) {
            if (listener != null) {
                listener.onMoreError(tagTopic, new CancelException());
            }
            return true;
        }
        // Example: loadedCount 40 with 50 held items gives limit 10, so indices 40 to 49 are read.
        // If loadedCount is at or past the list size, the limit is 0 or negative, the loop does
        // not run, and the method returns false.
        int limit = Math.min(20, newsList.size() - tagTopic.loadedCount);
        int offset = tagTopic.loadedCount;
        ArrayList<String> needRequestList = new ArrayList();
        ArrayList<News> needLoadingList = new ArrayList();
        // news without a title has only its id and must be fetched from the server
        for (int k = 0; k < limit; k++) {
            int offset2 = offset + 1;
            News news = newsList.get(offset);
            if (news.hasTitle()) {
                needLoadingList.add(news);
            } else {
                needRequestList.add(news.newsId);
            }
            offset = offset2;
        }
        // If any item lacks a title, only the untitled ids are requested, and this method leaves
        // loadedCount unchanged in this branch.
        if (needRequestList.size() > 0) {
            StringResponseListener success = createLoadMoreSuccess(tagTopic, listener);
            RequestErrorListener failure = createLoadMoreFailure(tagTopic, listener);
            RecommendInfoRequest request = new RecommendInfoRequest(needRequestList, getTagModels(tagTopic), success, failure, false);
            RequestQueueHolder.getRequestQueue().add(request);
            success.setRequest(request);
            failure.setRequest(request);
        } else if (needLoadingList.size() > 0) {
            // When all items have titles they are served from memory: with loadedCount 40 and 10
            // items, loadedCount becomes 50 and hasMore is 50 < totalCount.
            tagTopic.loadedCount += needLoadingList.size();
            if (listener != null) {
                listener.onMoreLoaded(tagTopic, needLoadingList, tagTopic.loadedCount < tagTopic.totalCount ? true : false);
            }
        } else {
            return false;
        }
        return true;
    }

    private StringResponseListener createLoadMoreSuccess(TagTopic topic, TagTopicListener listener) {
        return new TagMoreCallback(this, listener, topic);
    }

    private RequestErrorListener createLoadMoreFailure(TagTopic tagTopic, TagTopicListener listener) {
        return new TagMoreErrorCallback(this, listener, tagTopic);
    }

    /**
     * Tokens are read by topic id and sent with both first-page and load-more requests.
     */
    private ArrayList<NewsToken> getTagModels(TagTopic tagTopic) {
        return this.newsRepository.getTokens(tagTopic.id);
    }

    @Override
    public TagTopic getOrCreateTopic(String strTag) {
        // A name that Utils.isEmpty reports as empty gives null, and nothing is created.
        if (Utils.isEmpty(strTag)) {
            return null;
        }
        TagTopic topic = this.topicsByName.get(strTag);
        if (topic != null) {
            return topic;
        }
        // A new topic starts with timestamp "0", an empty lastUpdate and totalCount 200, is saved
        // to the database, then gets empty per-topic state. A second call with the same name
        // returns this same object.
        topic = new TagTopic(strTag);
        topic.timestamp = "0";
        topic.lastUpdate = "";
        topic.totalCount = 200;
        this.topicDb.saveTagTopic(topic);
        this.topicsByName.put(topic.id, topic);
        this.newsByTopic.put(topic, new ArrayList());
        this.sentimentByTopic.put(topic, new Sentiment());
        this.pushByTopic.put(topic, new PushBeans());
        this.statsByTopic.put(topic, new SubjectItemList());
        return topic;
    }

    @Override
    public TagTopic getTopicByName(String topicName) {
        // This only looks up; unlike getOrCreateTopic it never creates a topic.
        return !Utils.isEmpty(topicName) ? this.topicsByName.get(topicName) : null;
    }

    /**
     * Removes the topic from memory, clears its preference flag and its string store entry, and
     * deletes its database row. Returns false for null or for a name that is not held.
     */
    @Override
    public boolean deleteTopic(TagTopic topic) {
        if (topic == null) {
            return false;
        }
        String topicName = topic.id;
        if (!this.topicsByName.containsKey(topicName)) {
            return false;
        }
        this.topicsByName.remove(topicName);
        this.sessionStore.putBoolean(topic.getKey(), false);
        this.sessionStore.commit();
        this.newsByTopic.remove(topic);
        this.sentimentByTopic.remove(topic);
        this.pushByTopic.remove(topic);
        this.statsByTopic.remove(topic);
        // The cached string is removed under the same getKey() used for the stored flag.
        this.responseCache.remove(topic.getKey());
        this.topicDb.deleteTagTopic(topic);
        return true;
    }
}
