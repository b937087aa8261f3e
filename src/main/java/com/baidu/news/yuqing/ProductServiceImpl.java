/*
 * Loads product lists for topics and holds them in memory. fetchProducts builds a
 * ProductListRequest from the topic's page, productId, bid and tagType and queues it.
 * ProductResponseHandler then writes the result into productsByTopic. resetTopic clears one
 * topic's list, its topicDb entry and its loaded count, and release clears both topic maps.
 */
package com.baidu.news.yuqing;

import android.content.Context;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.model.CommentStats;
import com.baidu.news.model.News;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

class ProductServiceImpl implements ProductService {

    private static final String TAG = ProductServiceImpl.class.getSimpleName();
    protected NewsDatabaseHelper storage = null;

    protected Preferences prefs = null;
    protected Context context = null;

    private TopicCache topicDb = null;
    private ListCache listCache = null;

    private StringStore dataCache = null;

    /**
     * Topics indexed by id; only loadTopicsFromLocal adds to this map.
     */
    private ConcurrentHashMap<String, ProductTopic> topicsById = new ConcurrentHashMap<String, ProductTopic>();
    /**
     * Package-visible so that ProductResponseHandler can store each topic's full product list
     * after a successful load.
     */
    ConcurrentHashMap<ProductTopic, ArrayList<CommentStats>> productsByTopic = new ConcurrentHashMap<ProductTopic, ArrayList<CommentStats>>();

    private ConcurrentHashMap<String, News> newsById = new ConcurrentHashMap<String, News>();

    public ProductServiceImpl(Context ctx) {
        this.context = ctx;
        topicDb = TopicCacheProvider.getInstance(context);
        storage = NewsDatabaseHelper.getInstance(ctx);
        prefs = StoreProvider.getPreferences();
        dataCache = StoreProvider.getStringStore();

        listCache = ListCacheProvider.getInstance();

        init();
    }

    @Override
    public void release() {
        topicsById.clear();
        productsByTopic.clear();
    }

    void init() {
        loadTopicsFromLocal();
    }

    private void loadTopicsFromLocal() {
        AppLog.logDetail(TAG, "loadTopicFromLocal");
        ArrayList<ProductTopic> topics = new ArrayList<ProductTopic>();

        try {
            ProductTopic topic;
            for (int i = 0; i < topics.size(); i++) {
                topic = topics.get(i);

                topicsById.put(topic.id, topic);
                topic.totalCount = topic.nidList.size();
                productsByTopic.put(topic, new ArrayList<CommentStats>());
            }
        } catch (Exception e) {
            AppLog.logDetail(TAG, "init jsonexception e = " + e.toString());
        }

    }

    @Override
    public void resetTopic(ProductTopic topic) {
        // A null topic is ignored. Otherwise the stored list is replaced with an empty one,
        // topicDb drops the entry for this id, and loadedCount returns to 0, so isVisible is true
        // again whenever totalCount is positive.
        if (topic != null) {
            productsByTopic.put(topic, new ArrayList<CommentStats>());
            topicDb.removeTopics(topic.id);
            topic.loadedCount = 0;
        }
    }

    @Override
    public boolean loadProducts(ProductTopic topic, ProductTopicCallback ptc, boolean isLoadMore) {
        // A null topic returns false. Otherwise this always asks for 20 articles with switchUi
        // false, so the handler passes on only the first 20 products, and isLoadMore reaches the
        // callback as isRefresh.
        return topic != null ? fetchProducts(topic, ptc, 20, false, false, isLoadMore) : false;
    }

    public boolean fetchProducts(ProductTopic topic, ProductTopicCallback callback, int articleNumber,
            boolean switchUi, boolean disableCache, boolean isLoadMore) {
        if (topic == null) {
            return false;
        }

        // switchUi becomes the handler's showAll flag and isLoadMore becomes its isRefresh flag;
        // articleNumber and the final argument are not passed to the handler.
        StringResponseListener responseListener = createResponseHandler(topic, callback, articleNumber, switchUi, isLoadMore,
                false);
        RequestErrorListener errorListener = createErrorHandler(topic, callback, articleNumber, switchUi);
        // The first argument is fixed at 20. Page, productId, bid and tagType come from the topic,
        // so callers change topic.page to move through pages.
        ProductListRequest request = new ProductListRequest(20, articleNumber, topic.page,
                topic.productId, topic.bid, topic.tagType, responseListener, errorListener, disableCache);

        RequestQueueHolder.getRequestQueue().add(request);
        responseListener.setRequest(request);
        errorListener.setRequest(request);

        // A return of true means only that the request was queued.
        return true;
    }

    private StringResponseListener createResponseHandler(ProductTopic topic, ProductTopicCallback callback,
            int articleNumber, boolean switchUi, boolean isLoadMore, boolean disableCache) {
        return new ProductResponseHandler(ProductServiceImpl.this, callback, topic, switchUi, isLoadMore);
    }

    private RequestErrorListener createErrorHandler(ProductTopic topic, ProductTopicCallback callback, int articleNumber,
            boolean switchUi) {
        return new ProductErrorHandler(ProductServiceImpl.this, callback, topic);
    }

}
