/*
 * Keeps the app's topics and their cached news in memory and drives their loading. At construction
 * it reads the saved topics from the database into topicsById, keyed by topic key, and gives each
 * one an empty list in newsByTopic; addTopic saves and registers new topics. refreshTopic queues a
 * 20-item network request whose callbacks fill these maps, and refreshTopicAsync restores a list
 * from the string store on a new thread. loadMore pages through the cached list before asking the
 * server for more, and both maps are concurrent maps written from the callbacks and from that
 * thread.
 */
package com.baidu.news.topic;

import android.content.Context;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.PagingNewsRequest;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.CommonTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.model.Topic;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class TopicManagerImpl implements TopicManager {

    private Context context = null;
    /**
     * Package-private so RefreshCallback can reach it; after a refresh that callback calls
     * deleteTopic for the topic.
     */
    NewsDatabaseHelper database = null;
    private ListCache listCache = null;
    /**
     * Holds each common topic's last refreshed page as a JSON string under the topic key;
     * RefreshCallback writes it and CacheLoadTask reads it.
     */
    StringStore prefs = null;
    /**
     * Registry of topics by getKey(); addTopic and findTopic both look up here, so each key maps
     * to a single shared Topic instance.
     */
    ConcurrentHashMap<String, Topic> topicsById = new ConcurrentHashMap<String, Topic>();
    /**
     * Per-topic news lists that serve as the load-more cache; the keys are Topic objects, so
     * lookups rely on Topic's equals and hashCode.
     */
    ConcurrentHashMap<Topic, ArrayList<News>> newsByTopic =
            new ConcurrentHashMap<Topic, ArrayList<News>>();

    TopicManagerImpl(Context ctx) {
        this.context = ctx;
        init();
    }

    @Override
    public void release() {

    }

    private void init() {
        AppLog.logDetail("TopicManagerImp", "init");
        long starttime = System.currentTimeMillis();
        this.database = NewsDatabaseHelper.getInstance(this.context);
        this.prefs = StoreProvider.getStringStore();
        this.listCache = ListCacheProvider.getInstance();
        loadTopicFromLocal();
        AppLog.logDetail("TopicManagerImp", "init topicManager duration = "
                + (System.currentTimeMillis() - starttime));
    }

    /**
     * 读取本地保存的topic
     */
    private void loadTopicFromLocal() {
        AppLog.logDetail("TopicManagerImp", "loadTopicFromLocal");
        ArrayList<Topic> temp = new ArrayList<Topic>();
        try {
            temp = this.database.loadTopics();
            for (int i = 0; i < temp.size(); i++) {
                Topic entity = temp.get(i);
                topicsById.put(entity.getKey(), entity);
                // totalCount comes from the saved id list, while the news list starts empty until
                // a refresh or a cache load fills it.
                entity.totalCount = entity.nidList.size();
                newsByTopic.put(entity, new ArrayList<News>());
            }
        } catch (JSONException e) {
            AppLog.logDetail("TopicManagerImp", "init jsonexception e = " + e.toString());
        }

    }

    void notifyNewsLoaded(Topic topic, List<News> news) {

    }

    private ArrayList<NewsToken> buildNewsTokens(Topic topic) {
        return null;
    }

    /**
     * 增加定制项
     *
     * @param topic 定制项
     */
    @Override
    public Topic addTopic(Topic topic) {
        Topic result = null;
        if (topic == null) {
            result = null;
        } else if (this.topicsById.containsKey(topic.getKey())) {
            result = this.topicsById.get(topic.getKey());
        } else {
            // New topics start with timestamp "0", the same value refreshTopic sends for a first
            // page.
            topic.timestamp = "0";
            topic.lastUpdate = String.valueOf(System.currentTimeMillis());

            // The topic is saved before it is registered, so loadTopicFromLocal finds it again on
            // the next start.
            this.database.saveTopic(topic);

            this.topicsById.put(topic.getKey(), topic);
            this.newsByTopic.put(topic, new ArrayList<News>());
            result = topic;
        }
        return result;
    }

    @Override
    public void collectCachedNews(Topic topic, Object key, ArrayList<News> tmpNews) {
        // Appends to the caller's list, without clearing it, every non-null cached item that has
        // parts, in cache order. A topic with no entry gets an empty list registered and adds
        // nothing.
        if (topic != null && tmpNews != null) {
            ArrayList<News> cachedNews = this.newsByTopic.get(topic);
            if (cachedNews == null) {
                cachedNews = new ArrayList<News>();
                newsByTopic.put(topic, cachedNews);
            }
            News currNews;
            for (int i = 0; i < cachedNews.size(); i++) {
                currNews = cachedNews.get(i);
                if (null != currNews && currNews.hasParts()) {
                    tmpNews.add(currNews);
                }
            }
        }
    }

    @Override
    public boolean hasItems(Topic topic) {
        // The check uses the id list rather than the news list, so a topic restored from the
        // database with saved ids counts as having items before any news is cached.
        return topic != null && topic.nidList.size() > 0;
    }

    @Override
    public void refreshTopicAsync(Topic topic, TopicListener listener) {
        if (topic != null && listener != null) {
            // Each call starts a new thread, and CacheLoadTask calls the listener on that thread.
            new Thread(new CacheLoadTask(this, topic, listener)).start();
        }
    }

    @Override
    public Topic findTopic(String topicType, String property) {
        Topic result = null;
        if (!Utils.isEmpty(topicType) && !Utils.isEmpty(property)) {
            // A temporary CommonTopic built from these two values is used only to compute the
            // lookup key. When Utils.isEmpty rejects either argument, null is returned.
            CommonTopic temp = new CommonTopic(topicType, property, null);
            result = this.topicsById.get(temp.getKey());
        }
        return result;
    }

    // 正常加载及刷新
    @Override
    public boolean refreshTopic(Topic topic, TopicListener listener,
                                boolean isvalidityFreshCache) {
        boolean result = false;
        if (topic != null && listener != null) {
            // Only common topics are requested; any other type, or a null topic or listener,
            // returns false and sends no request.
            if ("common".equals(topic.getType())) {
                CommonTopic commonTopic = (CommonTopic) topic;

                StringResponseListener success =
                        createRefreshCallback(topic, listener, isvalidityFreshCache);
                RequestErrorListener error =
                        createRefreshErrorCallback(topic, listener);

                // Asks for a first page of 20 items with timestamp "0"; the same 20 is the cap
                // RefreshCallback applies to loadedCount.
                PagingNewsRequest newsPageRequest =
                        new PagingNewsRequest(20, "0",
                                commonTopic.dataset, commonTopic.id, true,
                                buildNewsTokens(commonTopic),
                                success, error);
                // The request is built with both callbacks, and only afterwards can the callbacks
                // be given the request object.
                success.setRequest(newsPageRequest);
                error.setRequest(newsPageRequest);
                RequestQueueHolder.getRequestQueue().add(newsPageRequest);
                // The request runs asynchronously, so true means it was queued, not that it
                // succeeded.
                result = true;

            }
        }
        return result;
    }

    private StringResponseListener createRefreshCallback(Topic topic, TopicListener listener,
                                                         boolean isvalidityFreshCache) {
        return new RefreshCallback(this, listener, topic, isvalidityFreshCache);
    }

    private RequestErrorListener createRefreshErrorCallback(Topic topic,
                                                            TopicListener listener) {
        return new RefreshErrorCallback(this, listener, topic);
    }

    /**
     * 加载更多
     */
    @Override
    public boolean loadMore(Topic topic, TopicListener listener) {
        boolean result = false;

        // Paging needs a topic whose isVisible() is true and that has a cached list; otherwise the
        // method returns false and no callback is made.
        if (topic != null && topic.isVisible()
                && this.newsByTopic.containsKey(topic)) {

            ArrayList<News> newsList = this.newsByTopic.get(topic);
            // Serves up to 20 cached items not yet shown. For example, 45 cached items with
            // loadedCount 20 give items 20 to 39, then 40 to 44, then none, which triggers a
            // network request. If loadedCount exceeds the list size, fetchSize is negative and the
            // loop is skipped.
            int fetchSize =
                    Math.min(20, newsList.size()
                            - topic.loadedCount);
            int fetchStartIndex = topic.loadedCount;
            ArrayList<News> cachedPage = new ArrayList<News>();
            for (int i = 0; i < fetchSize; i++) {
                cachedPage.add(newsList.get(fetchStartIndex++));
            }
            if (cachedPage.size() > 0) {
                // use the cached news
                topic.loadedCount += cachedPage.size();
                // A null listener still advances loadedCount, so those items are skipped on later
                // calls.
                if (listener != null) {
                    listener.onMoreLoaded(topic, null, cachedPage);
                }
                result = true;
            } else {
                // we are at the end of the list and fetch more
                if ("common".equals(topic.getType())) {
                    CommonTopic commonTopic = (CommonTopic) topic;

                    StringResponseListener success = createLoadMoreCallback(topic, listener);
                    RequestErrorListener error =
                            createLoadMoreErrorCallback(topic, listener);

                    // The request continues from the timestamp stored on the topic by the last
                    // refresh or load-more reply.
                    PagingNewsRequest newsPageRequest =
                            new PagingNewsRequest(20,
                                    topic.timestamp, commonTopic.dataset, commonTopic.id, true,
                                    buildNewsTokens(commonTopic), success, error);

                    success.setRequest(newsPageRequest);
                    error.setRequest(newsPageRequest);
                    RequestQueueHolder.getRequestQueue().add(newsPageRequest);

                    result = true;
                }
            }
        }
        return result;

    }

    private StringResponseListener createLoadMoreCallback(Topic topic,
                                                          TopicListener listener) {
        return new LoadMoreCallback(this, listener, topic);
    }

    private RequestErrorListener createLoadMoreErrorCallback(Topic topic,
                                                             TopicListener listener) {
        return new LoadMoreErrorCallback(this, listener, topic);
    }

}
