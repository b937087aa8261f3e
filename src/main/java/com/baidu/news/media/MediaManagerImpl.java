/*
 * Implements the media service on top of three in-memory maps and the shared Volley queue. Topic
 * news is first read from stored JSON on a worker thread (TopicLoadTask), which fills newsCache.
 * Later pages are served from that cache; entries without a title are fetched by id and merged
 * back by the response listeners. Each topic's loadedCount marks how far the caller has read.
 * Radio lists follow the same windowed scheme through radioListCache, keyed by the
 * RadioHistoryTopic objects that getRadioHistoryTopic keeps one per title. Every network call
 * follows one order: build the success and error listeners, queue the request, then give the
 * request to both listeners.
 */
package com.baidu.news.media;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.news.NewsApplication;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.MedianNewsInfoRequest;
import com.baidu.news.ad.api.MediaNewsListRequest;
import com.baidu.news.ad.api.MoreNewsRequest;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.CancelException;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.RadioHistoryTopic;
import com.baidu.news.model.RadioList;
import com.baidu.news.model.RadioList.RadioModel;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.model.Topic;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.util.TopicNewsUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

class MediaManagerImpl implements MediaApi {

    /**
     * Full radio lists per history topic. loadMoreRadio and the cached-radio getters read windows
     * from it, and RadioListParseCallback overwrites entries in place when their details arrive.
     */
    ConcurrentHashMap<InfoTopic, ArrayList<RadioList.RadioModel>> radioListCache = new ConcurrentHashMap<InfoTopic, ArrayList<RadioList.RadioModel>>();
    /**
     * Radio history topics keyed by title, so each title maps to one shared object.
     */
    private ConcurrentHashMap<String, RadioHistoryTopic> radioHistoryTopics = new ConcurrentHashMap<String, RadioHistoryTopic>();
    /**
     * Full news list per topic, as last parsed by TopicLoadTask. The first loadedCount entries
     * have already been handed to callers, and entries without a title are fetched by id before
     * they are shown.
     */
    ConcurrentHashMap<InfoTopic, ArrayList<News>> newsCache = new ConcurrentHashMap<InfoTopic, ArrayList<News>>();
    StringStore stringStore;
    Preferences preferences;

    NewsDatabaseHelper databaseHelper;
    
    /**
     * Shared cache of news details. loadNewsDetail answers from it without a request when it can,
     * and NewsListCallback saves merged lists into it.
     */
    ListCache listCache;

    protected MediaManagerImpl() {
        stringStore = StoreProvider.getStringStore();
        preferences = StoreProvider.getPreferences();
        databaseHelper = NewsDatabaseHelper.getInstance(NewsApplication
                .getInstance());
        listCache = ListCacheProvider.getInstance();
    }

    @Override
    public void release() {

    }

    @Override
    public void loadTopicNews(InfoTopic topic, TopicNewsCallback callback) {
        // Each call starts a new plain thread, so the callback's onNewsLoaded runs on that new
        // thread and not on the caller's.
        Thread t = new Thread(new TopicLoadTask(this, topic, callback));
        t.start();
    }

    @Override
    public void loadNewsDetail(String channelId, RelatedCallback callback, String news,
            String position, String topic) {
        // A cached item that already has its parts is returned at once, on the caller's thread.
        // Otherwise a details request for the single id topic is queued.
        News n = listCache.getNews(channelId, topic);
        if(n != null && n.hasParts()){
            callback.onSuccess(n);
            return;
        }
        StringResponseListener successCallback = listCache.createSuccessListener(channelId, callback);
        RequestErrorListener errorCallback = listCache.createErrorListener(callback);
        ArrayList<String> newsIds = new ArrayList<String>();
        newsIds.add(topic);
        MedianNewsInfoRequest request = new MedianNewsInfoRequest(news, position, newsIds, successCallback, errorCallback);
        RequestQueueHolder.getRequestQueue().add(request);
        successCallback.setRequest(request);
        errorCallback.setRequest(request);
    }
    
    /**
     * Serves the next window of at most count cached items after topic.loadedCount. If any item in
     * the window lacks a title, all such ids are requested and NewsListCallback finishes the page
     * later; only when every item is titled are they delivered at once. Returns true when a
     * request was queued, items were delivered, or the cache was missing and a CancelException was
     * reported. Returns false when the topic is null or not visible, or when nothing is left.
     */
    public boolean loadNewsLimited(InfoTopic topic, final TopicNewsCallback callback, String news,
            String position, int count){
        boolean reval = false;
        if (topic != null && topic.isVisible()) {
            ArrayList<News> newsList = newsCache.get(topic);
            if(newsList != null){
                // Example: 25 cached items, loadedCount 20 and count 10 give size min(10, 5) = 5,
                // scanning indices 20 to 24. Once loadedCount reaches the list size, size is 0 and
                // nothing is delivered.
                int size = Math.min(count, newsList.size() - topic.loadedCount);
                int loaded = topic.loadedCount;
                ArrayList<String> loadIds = new ArrayList<String>();
                ArrayList<News> loadedList = new ArrayList<News>();
                for(int i = 0; i < size; i++){
                    News n = newsList.get(loaded++);
                    if(!n.hasTitle()){
                        loadIds.add(n.newsId);
                    } else {
                        loadedList.add(n);
                    }
                }
                // loadedCount is not advanced on this path. NewsListCallback advances it when the
                // response arrives, by up to 10 from the same starting point.
                if(loadIds.size() > 0){
                    StringResponseListener successCallback = createNewsSuccessCallback(topic, callback);
                    RequestErrorListener errorCallback = createNewsErrorCallback(topic, callback);
                    MedianNewsInfoRequest request = new MedianNewsInfoRequest(news, position, loadIds, successCallback, errorCallback);
                    RequestQueueHolder.getRequestQueue().add(request);
                    successCallback.setRequest(request);
                    errorCallback.setRequest(request);
                    
                    return true;
                } else if(loadedList.size() > 0){
                    topic.loadedCount += loadedList.size();
                    if(callback != null){
                        callback.onMoreNews(topic, loadedList, topic.isVisible());
                    }
                    reval = true;
                }
            } else {
                // No cached list exists for this topic, so the caller gets a CancelException
                // through onLoadMoreError and the method still returns true.
                if (callback != null) {
                    callback.onLoadMoreError(topic, new CancelException());
                }
                reval = true;
            }
        }
        return reval;
    }

    @Override
    public boolean loadMoreNews(InfoTopic topic, final TopicNewsCallback callback, String news,
            String position) {
        // Fixed window of 10, matching the 10 items NewsListCallback advances after a details
        // fetch.
        return loadNewsLimited(topic, callback, news, position, 10);
    }

    private StringResponseListener createNewsSuccessCallback(InfoTopic topic, TopicNewsCallback callback) {
        return new NewsListCallback(this, callback, topic);
    }

    private RequestErrorListener createNewsErrorCallback(InfoTopic topic, TopicNewsCallback callback) {
        return new NewsListErrorCallback(callback, topic);
    }

    @Override
    public boolean loadNewsPage(InfoTopic topic, TopicNewsCallback callback, String news,
            String position, int count, boolean json, boolean loadone) {
        // Unlike loadNewsLimited, this ignores the cache and always queues a list request, so it
        // always returns true. The json, loadone and count values go to RefreshTopicCallback for
        // the response.
        StringResponseListener successCallback = createLoadMoreCallback(topic, callback, json, loadone, count);
        RequestErrorListener errorCallback = createLoadMoreErrorCallback(topic, callback);
        MediaNewsListRequest request = new MediaNewsListRequest(news, position, count, successCallback, errorCallback);
        RequestQueueHolder.getRequestQueue().add(request);
        successCallback.setRequest(request);
        errorCallback.setRequest(request);
        return true;
    }

    @Override
    public boolean loadMoreNewsFlag(InfoTopic topic, TopicNewsCallback callback, String news,
            String position, boolean json) {
        return loadNewsPage(topic, callback, news, position, 10, json, false);
    }

    private StringResponseListener createLoadMoreCallback(InfoTopic topic, TopicNewsCallback callback, boolean json,
            boolean loadone, int count) {
        return new RefreshTopicCallback(this, topic, callback, count, json, loadone);
    }

    private RequestErrorListener createLoadMoreErrorCallback(InfoTopic topic, TopicNewsCallback callback) {
        return new TopicErrorCallback(this, callback, topic);
    }

    @Override
    public void getCachedNews(Topic topic, ArrayList<News> list) {
        // A limit of -1 means no limit, because getCachedNewsLimited applies only limits above
        // zero.
        this.getCachedNewsLimited(topic, list, -1);
    }
    
    @Override
    public void getCachedNewsLimited(Topic topic, ArrayList<News> list, int limit) {
        // Clears the caller's list and refills it with the titled, non-null items among the first
        // limit cache entries, then sets loadedCount to the number scanned, not the number copied.
        // Example: 25 cached, limit 10 and 3 of the first 10 untitled give 7 items and loadedCount
        // 10. With no cache the list ends empty and loadedCount is untouched; a null topic or list
        // does nothing.
        if(topic != null && list != null){
            list.clear();
            ArrayList<News> cache = newsCache.get(topic);
            if (cache != null) {
                int size = cache.size();
                if(limit > 0){
                    size = Math.min(limit, size);
                }
                News n = null;
                for(int i = 0; i < size; i++){
                    n = cache.get(i);
                    if(n != null && n.hasTitle()){
                        list.add(n);
                    }
                }
                topic.loadedCount = size;
            }
        }
    }

    @Override
    public void getCachedRadioList(RadioTopic radioTopic, String radioTitle,
            ArrayList<RadioModel> models) {
        this.getCachedRadioListLimited(radioTopic, radioTitle, models, -1);
        
    }
    
    /**
     * Filters radio entries by a non-empty title the same way getCachedNewsLimited filters news,
     * but looks up the history topic for radioTitle and does not change loadedCount. Calling it
     * creates the history topic for radioTitle if none exists.
     */
    public void getCachedRadioListLimited(RadioTopic radioTopic, String radioTitle,
            ArrayList<RadioModel> models, int limit) {
        if(radioTopic != null && models != null){
            models.clear();
            RadioHistoryTopic topic = getRadioHistoryTopic(radioTopic, radioTitle);
            ArrayList<RadioModel> cache = radioListCache.get(topic);
            if (cache != null) {
                int size = cache.size();
                if(limit > 0){
                    size = Math.min(limit, size);
                }
                RadioModel m;
                for (int i = 0; i < size; i++) {
                    m = cache.get(i);
                    if(m != null && !TextUtils.isEmpty(m.getTitle())){
                        models.add(m);
                    }
                }
            }
        }
    }

    @Override
    public void loadRecommendPics(RecommendPicCallback callback, String url,
            String params, String context, int contextCount, boolean clear) {
       // The request carries contextCount, url, params and context; the response listener is built
       // from the callback and the clear flag.
       StringResponseListener successCallback = createRecommendCallback(callback, url, params, context, clear);
       RequestErrorListener errorCallback = createRecommendErrorCallback(callback);
       MoreNewsRequest request = new MoreNewsRequest(contextCount, url, params,
               context, successCallback, errorCallback);
       RequestQueueHolder.getRequestQueue().add(request);
       successCallback.setRequest(request);
       errorCallback.setRequest(request);
        
    }

    private RequestErrorListener createRecommendErrorCallback(
            RecommendPicCallback callback) {
        return new MediaErrorCallback(this, callback);
    }

    private StringResponseListener createRecommendCallback(RecommendPicCallback callback,
            String url, String params, String context, boolean clear) {
        return new RecommendPicResponseListener(this, callback, clear);
    }
    
    /**
     * 加载audio列表数据
     * 
     * @param url
     *            请求URL
     */
    @Override
    public void loadRadioList(RadioTopic radioTopic, final RadioListCallback listener,
            String url, String json, String title, boolean context) {
        StringResponseListener successCallback = createRadioListCallback(radioTopic, listener, url, json, title, context);
        RequestErrorListener errorCallback = createRadioErrorCallback(radioTopic, listener);
        // The list request is fixed at 20, the same window size loadMoreRadio uses. Responses go
        // to RadioListHandler along with the radio topic, title and context flag.
        MoreNewsRequest request = new MoreNewsRequest(url, json, title, 20, successCallback, errorCallback);
        RequestQueueHolder.getRequestQueue().add(request);
        successCallback.setRequest(request);
        errorCallback.setRequest(request);
    }
    
    private RequestErrorListener createRadioErrorCallback(RadioTopic radioTopic, RadioListCallback listener) {
        return new RadioTopicErrorHandler(this,listener, radioTopic);
    }

    @Override
    public RadioHistoryTopic getRadioHistoryTopic(RadioTopic radioTopic, String title) {
        RadioHistoryTopic historyTopic = null;
        // Keyed by title alone: the first caller's radioTopic is stored in the new entry, and the
        // radioTopic passed on later calls for that title is ignored.
        if (this.radioHistoryTopics.containsKey(title)) {
            historyTopic = this.radioHistoryTopics.get(title);
        } else {
            historyTopic = new RadioHistoryTopic(radioTopic, title);
            this.radioHistoryTopics.put(title, historyTopic);
        }
        return historyTopic;
    }

    @Override
    public boolean hasMoreRadio(RadioTopic radioTopic, String title) {
        if(radioTopic != null && !TextUtils.isEmpty(title)){
            // A null radioTopic or an empty title answers false without creating a history topic.
            // Otherwise the flag is read from preferences under that topic's key, defaulting to
            // false.
            return preferences.getBoolean(getRadioHistoryTopic(radioTopic, title).getKey(), false);
        }
        return false;
    }

    /**
     * 电台列表请求回调处理类
     * 
     */
    private StringResponseListener createRadioListCallback(RadioTopic radioTopic,
            RadioListCallback listener, String url, String json,
            String title, boolean context) {
        return new RadioListHandler(this, radioTopic, title, listener, context);
    }

    @Override
    public boolean loadMoreRadio(RadioTopic radioTopic,
            final RadioListCallback listener, String url, String json,
            String title) {
        // Works like loadNewsLimited with a window of 20 radio entries. Untitled entries are sent
        // as nid and channel id pairs, converted by TopicNewsUtil.toNidJsonArray, and
        // RadioListParseCallback completes the page. The history topic is created here first if
        // the title has none, so histTopic is non-null.
        RadioHistoryTopic histTopic = getRadioHistoryTopic(radioTopic, title);
        boolean reval = false;
        if (histTopic != null && histTopic.isVisible()) {
            ArrayList<RadioModel> list = radioListCache.get(histTopic);
            if (list != null) {
                // Example: 50 cached entries and loadedCount 40 give min(20, 10) = 10 entries,
                // indices 40 to 49.
                int count = Math.min(20, list.size() - histTopic.loadedCount);
                int loaded = histTopic.loadedCount;
                ArrayList<Pair<String, String>> loadedIds = new ArrayList<Pair<String, String>>();
                ArrayList<RadioModel> loadedList = new ArrayList<RadioModel>();
                for (int i = 0; i < count; i++) {
                    RadioModel model = list.get(loaded++);
                    if (TextUtils.isEmpty(model.getTitle())) {
                        loadedIds.add(new Pair<String, String>(
                                model.getNid(), model.getChannel_id()));
                    } else {
                        loadedList.add(model);
                    }
                }
                if (loadedIds.size() > 0) {
                    StringResponseListener successCallback = createRadioSuccessCallback(histTopic, listener);
                    RequestErrorListener errorCallback = createRadioHistoryErrorCallback(histTopic, listener);
                    MedianNewsInfoRequest request = new MedianNewsInfoRequest(url, json, TopicNewsUtil.toNidJsonArray(loadedIds), successCallback, errorCallback);
                    RequestQueueHolder.getRequestQueue().add(request);
                    successCallback.setRequest(request);
                    errorCallback.setRequest(request);
                    return true;
                } else if (loadedList.size() > 0) {
                    histTopic.loadedCount += loadedList.size();
                    if (listener != null) {
                        listener.onMoreLoaded(histTopic, loadedList, histTopic.isVisible());
                    }
                    reval = true;
                }
            } else {
                if (listener != null) {
                    listener.onMoreError(histTopic, new CancelException());
                }
                reval = true;
            }
        }
        return reval;
    }

    private StringResponseListener createRadioSuccessCallback(RadioHistoryTopic histTopic, RadioListCallback listener) {
        return new RadioListParseCallback(this, listener, histTopic);
    }

    private RequestErrorListener createRadioHistoryErrorCallback(RadioHistoryTopic histTopic,
            final RadioListCallback listener) {
        return new RadioHistoryErrorCallback(listener, histTopic);
    }

}
