/*
 * Keeps the subscription navigation tabs and in-memory caches of subject lists, sources and news,
 * and sends feed requests whose callback objects receive this manager. Navigation items live in
 * navigationItems and are saved as a JSON array under the preference key navigation_addtopic. The
 * first construction loads that key, or builds the default tabs plus type-10 items from the key
 * navigation, and reorganizes the tabs when the app version changes. Cache reads check memory
 * first, then NewsDatabaseHelper, and copy storage hits into the concurrent maps. Request methods
 * that check their input report empty ids to the listener at once and return false; other results
 * come through the queued request's callbacks, or directly when cached data is enough.
 */
package com.baidu.news.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.CancelException;
import com.baidu.news.like.LikeManagerProvider;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectList;
import com.baidu.news.model.TabItem;
import com.baidu.news.model.ColumnInfo;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.ClassListParser;
import com.baidu.news.ad.api.ClassListResponse;
import com.baidu.news.ad.api.RecommendInfoRequest;
import com.baidu.news.ad.api.SourceClassListRequest;
import com.baidu.news.ad.api.SourceListParser;
import com.baidu.news.ad.api.SourceListRequest;
import com.baidu.news.ad.api.SourceListResponse;
import com.baidu.news.ad.api.SubscribeNewsListRequest;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unchecked")
public class SubscribeManagerImpl implements NewsDataManager {
    /**
     * Set by the first constructor call only; later constructions leave it pointing at that first
     * object.
     */
    private static SubscribeManagerImpl instance = null;

    /**
     * Counts constructions, so that only the first one runs loadNavigation.
     */
    private static volatile int initCount = 0;

    public AppPreferences settings;

    /**
     * Assigned in loadNavigation and used by every storage fallback (loadObject, loadTabRecord,
     * loadBookRecord); it stays null on an instance that skipped loading.
     */
    NewsDatabaseHelper storage;

    /**
     * Assigned in loadNavigation; saveNavigation, saveChannels and getOldSearchKeyword read or
     * write through it.
     */
    Preferences preferences = null;

    // -------- 内存缓存开始 --------
    private ArrayList<TabItem> navigationItems = new ArrayList<TabItem>();

    // <id, installmentId> - SubjectList
    ConcurrentHashMap<Pair<String, String>, SubjectList> journalMap = new ConcurrentHashMap<Pair<String, String>, SubjectList>();

    // id - SubjectList
    ConcurrentHashMap<String, SubjectList> columnMap = new ConcurrentHashMap<String, SubjectList>();

    /**
     * Source id to ColumnInfo, filled by getChannel when a storage lookup finds a record.
     */
    private ConcurrentHashMap<String, ColumnInfo> sourceMap = new ConcurrentHashMap<String, ColumnInfo>();

    // newsID - News
    ConcurrentHashMap<String, News> newsCache = new ConcurrentHashMap<String, News>();

    // -------- 内存缓存结束 --------

    private ArrayList<TabItem> oldSearchItems = new ArrayList<TabItem>();
    private Context context;

    /**
     * Only the first construction loads navigation and storage handles; later instances keep an
     * empty navigation list and null storage, settings and preferences fields.
     */
    SubscribeManagerImpl(Context context) {
        this.context = context;
        synchronized (this) {
            if (instance == null) {
                instance = this;
            }
        }

        if (initCount == 0) {
            this.loadNavigation();
        }

        initCount++;
    }

    @Override
    public void release() {
        // registerEventBus unregisters this object from the default EventBus, so release detaches
        // the manager from event delivery.
        this.registerEventBus();
    }

    private void registerEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**********************
     * begin: navigation data management *
     **********************/
    private ArrayList<TabItem> parseSubscribeItems(String navigation) {
        // Parses the legacy navigation JSON and keeps only entries whose news_type is 10, taking
        // name as key; source_id is not read, so extra stays unset on these items. A parse failure
        // is logged and whatever was added before it is returned.
        ArrayList<TabItem> items = new ArrayList<TabItem>();
        if (!Utils.isEmpty(navigation)) { // 缓存中获取数据成功
            try {
                JSONArray array = new JSONArray(navigation);
                for (int i = 0, count = array.length(); i < count; i++) {
                    JSONObject object = array.optJSONObject(i);
                    TabItem item = new TabItem();
                    item.type = object.optInt("news_type");
                    item.key = object.optString("name");
                    item.visible = true;
                    // Example: entries with news_type 1, 10, 10 give a list of the two type-10
                    // items.
                    if (item.type == 10) {
                        items.add(item);
                    }
                }
            } catch (Exception e) {
                AppLog.logMessage("toList exception = " + e.toString());
            }
        }
        return items;
    }

    /**
     * 获取navigation缓存信息
     */
    private void loadNavigation() {
        // Storage, settings and preferences must be assigned here before any other method that
        // reads them is called.
        storage = NewsDatabaseHelper.getInstance(this.context);

        settings = AppPreferencesHolder.getInstance();

        // 获取数据
        preferences = StoreProvider.getPreferences();

        // 获取订阅模式数据
        String addTopicNaviate = preferences.getString("navigation_addtopic", null);

        // The saved navigation_addtopic array, when present, is the whole navigation; the legacy
        // key is read only when it is missing or empty.
        if (!Utils.isEmpty(addTopicNaviate)) {
            navigationItems.addAll(this.parseTopicNavigation(addTopicNaviate));
        } else {
            // The defaults are added and saved first, then any type-10 items from the legacy key
            // are appended and saved again, so the legacy entries end up after the default tabs.
            this.useDefaultNavigation();
            String navigationDataString = preferences.getString("navigation", null);

            if (!Utils.isEmpty(navigationDataString)) {
                ArrayList<TabItem> presetItems = this.parseSubscribeItems(navigationDataString);
                navigationItems.addAll(presetItems);
            }

            // 存储到到preference
            this.saveNavigation();
        }

        // 版本变化时整理导航项
        String preVersionName = settings.getLastAppVersion();
        String currentVersionName = Utils.getAppVersionName(context);
        // A null stored version never equals the current name, so the first run after install also
        // goes through fixSubscribeItems.
        if (!currentVersionName.equals(preVersionName)) {
            // 保存当前版本
            settings.setLastAppVersion(currentVersionName);
            fixSubscribeItems(navigationItems);
        }
    }

    /**
     * 将每个导航订阅框替换为普通关键字
     */
    private void fixSubscribeItems(ArrayList<TabItem> items) {
        // 此方法仅在版本变化后调用

        ArrayList<TabItem> newItems = new ArrayList<TabItem>();
        // Iterates the original list while removing from a copy, so removals never disturb the
        // loop. Type-10 items move into oldSearchItems, type-10000 items are dropped, and repeated
        // type-1 items keep one copy, with equality from TabItem.equals. Example: [A(1), B(10),
        // A(1), X(10000)] becomes [A], and B is recorded in oldSearchItems. saveChannels then
        // replaces navigationItems with the copy and persists it.
        newItems.addAll(items);

        ArrayList<TabItem> dest = new ArrayList<TabItem>();

        for (TabItem item : items) {
            AppLog.logDetail("SubscribeManagerImpl", "fixSubscribeItems itemNAME=" + item.key + ",type=" + item.type);
            // 若为订阅item，则在生成的导航中消除
            if (10 == item.type) {
                // 旧的多个专题不显示在导航中，记录后取消
                if (!oldSearchItems.contains(item)) {
                    oldSearchItems.add(item);
                    // ArrayList.remove(Object) deletes the first equal element, so each pass
                    // removes one copy.
                    newItems.remove(item);
                } else {
                    newItems.remove(item);
                }
            }
            // 消除“+”按钮
            else if (10000 == item.type) {
                newItems.remove(item);
            }
            // 消除重复的普通关键字
            else if (1 == item.type) {
                // dest tracks type-1 items seen so far; a later equal item causes one equal copy
                // to be removed from newItems.
                if (!dest.contains(item)) {
                    dest.add(item);
                } else {
                    newItems.remove(item);
                }
            }
        }

        AppLog.logDetail("SubscribeManagerImpl", "fixSubscribeItems mOldSearchItems=" + oldSearchItems.size());

        // 保存到PREF
        this.saveChannels(newItems);
    }

    /**
     * Removes the first type-10000 item from memory only; nothing is saved here. The break right
     * after remove stops the for-each before its iterator can throw
     * ConcurrentModificationException.
     */
    private void removeMoreItem() {
        for (TabItem tabItem : navigationItems) {
            if (tabItem.type == 10000) {
                navigationItems.remove(tabItem);
                break;
            }
        }
    }

    /**
     * 加载默认导航
     */
    public void useDefaultNavigation() {
        // Builds the default tab list through addNavigationItems, which skips items already
        // present and saves.
        this.buildDefaultNavigation();
    }

    /**
     * 构造默认的导航栏
     */
    private void buildDefaultNavigation() {
        AppLog.logMessage("buildDefaultAddTopicNavigate items....");
        // Each default is a TabItem built from a type, a display name and an id string; all are
        // type 1 except one of type 103.
        ArrayList<TabItem> navigations = new ArrayList<TabItem>();

        navigations.add(new TabItem(1, "\u53c2\u8003\u6d88\u606f", "105", true));
        navigations.add(new TabItem(1, "\u5357\u65b9\u5468\u672b", "63", true));
        navigations.add(new TabItem(1, "\u534e\u5c14\u8857\u65e5\u62a5", "85", true));
        navigations.add(new TabItem(1, "\u7ecf\u6d4e\u5b66\u4eba", "182", true));
        navigations.add(new TabItem(1, "\u65b0\u95fb\u5468\u520a", "186", true));
        navigations.add(new TabItem(1, "\u864e\u55c5\u7f51", "88", true));
        navigations.add(new TabItem(1, "\u51e4\u51f0\u519b\u4e8b", "93", true));
        navigations.add(new TabItem(1, "\u6c7d\u8f66\u4e4b\u5bb6", "59", true));
        navigations.add(new TabItem(1, "\u7f8e\u56fd\u56fd\u5bb6\u5730\u7406", "211", true));
        navigations.add(new TabItem(1, "\u4f53\u575b\u5468\u62a5", "48", true));
        navigations.add(new TabItem(103, "\u7f8e\u5973", "368", true));
        navigations.add(new TabItem(1, "\u767e\u79d1\u4e13\u9898", "367", true));
        navigations.add(new TabItem(1, "\u77e5\u9053\u65e5\u62a5", "365", true));

        this.addNavigationItems(navigations);
    }

    /**
     * Always returns true; the parsed result reaches resultCallback through BatchLoadCallback, and
     * failures through ErrorForwardCallback.
     */
    public boolean submitTask(ResultCallback resultCallback) {
        SourceClassListRequest request = new SourceClassListRequest(buildSuccessCallback(resultCallback),
                buildErrorCallback(resultCallback));
        RequestQueueHolder.getRequestQueue().add(request);
        return true;
    }

    private StringResponseListener buildSuccessCallback(ResultCallback resultCallback) {
        return new BatchLoadCallback(this, resultCallback);
    }

    private RequestErrorListener buildErrorCallback(ResultCallback resultCallback) {
        return new ErrorForwardCallback(this, resultCallback);
    }

    @Override
    public boolean requestSourceList(String topicId, FeedResponseListener feedResponseListener) {
        boolean result = true;
        // Empty topicId fails synchronously through onFailure and returns false. Otherwise the result
        // arrives through the queued request's callbacks.
        if (Utils.isEmpty(topicId)) {
            // TODO in thread
            feedResponseListener.onFailure(topicId, new CancelException());
            result = false;
        } else {
            // Both callbacks keep this manager, the listener and topicId, so the response can be
            // matched to the topic it was requested for.
            SourceListRequest request = new SourceListRequest(topicId, buildDetailSuccessCallback(feedResponseListener,
                    topicId), buildDetailErrorCallback(feedResponseListener, topicId));
            RequestQueueHolder.getRequestQueue().add(request);
        }
        return result;
    }

    private StringResponseListener buildDetailSuccessCallback(FeedResponseListener feedResponseListener, String topicId) {
        return new ListLoadCallback(this, topicId, feedResponseListener);
    }

    private RequestErrorListener buildDetailErrorCallback(FeedResponseListener feedResponseListener, String topicId) {
        return new ListErrorCallback(this, feedResponseListener, topicId);
    }

    @Override
    public boolean requestNewsByTag(String sourceId, String channelId, String tagNames, NewsPageCallback newsPageCallback) {
        boolean result = true;
        if (Utils.isEmpty(sourceId)) {
            // TODO in thread
            newsPageCallback.onFailure(sourceId, channelId, new CancelException());
            result = false;
        } else {
            // A null channelId is sent and passed to both callbacks as the empty string, so
            // callers see "" rather than null.
            if (channelId == null) { // null 当作空串
                channelId = "";
            }
            // Success goes to TopicInfoCallback and failure to TopicInfoErrorCallback, both keyed
            // by sourceId and the normalized channelId.
            SubscribeNewsListRequest request = new SubscribeNewsListRequest(sourceId, channelId, 200,
                    200, tagNames, buildChannelSuccessCallback(newsPageCallback, sourceId, channelId),
                    buildChannelErrorCallback(newsPageCallback, sourceId, channelId), false, "");
            RequestQueueHolder.getRequestQueue().add(request);
        }
        return result;
    }

    private StringResponseListener buildChannelSuccessCallback(NewsPageCallback newsPageCallback, String sourceId,
            String channelId) {
        return new TopicInfoCallback(this, channelId, sourceId, newsPageCallback);
    }

    private RequestErrorListener buildChannelErrorCallback(NewsPageCallback newsPageCallback, String sourceId,
            String channelId) {
        return new TopicInfoErrorCallback(this, newsPageCallback, sourceId, channelId);
    }

    @Override
    public boolean requestNewsByIds(String type, String originId, ArrayList<String> pageIds,
            NewsResultListener newsResultListener) {
        boolean result = true;
        // A null or empty id list fails at once through onError and returns false without touching
        // the cache.
        if ((pageIds == null) || (pageIds.size() == 0)) {
            // TODO in thread
            newsResultListener.onError(type, originId, pageIds, new CancelException());
            result = false;
        } else {
            // Ids already resolved from memory or storage are delivered inside filterCachedNewsIds
            // and removed here, so the network request asks only for the rest. When every id was
            // resolved, no request is queued and the method still returns true.
            pageIds = filterCachedNewsIds(type, originId, pageIds, newsResultListener);

            // 过滤后items为空，则也不去发送请求
            if (pageIds.size() != 0) {
                RecommendInfoRequest request = new RecommendInfoRequest(pageIds, new ArrayList<NewsToken>(),
                        buildNewsIdsSuccessCallback(newsResultListener, type, originId, pageIds), buildNewsIdsErrorCallback(
                                newsResultListener, type, originId, pageIds), true);
                RequestQueueHolder.getRequestQueue().add(request);
            }
        }
        return result;
    }

    /**
     * Resolves each id from newsCache, then from storage, accepting only News with parts; storage
     * hits are put into newsCache. The ids still unresolved are returned in their original order.
     * Example: ids [a, b, c] with a cached with parts, b stored with parts and c absent gives
     * onSuccess with [a, b] and returns [c].
     */
    private ArrayList<String> filterCachedNewsIds(String type, String originId, ArrayList<String> pageIds,
            NewsResultListener newsResultListener) {
        // 首先过滤从缓存中获取的数据，
        ArrayList<String> filteredIds = new ArrayList<String>();
        if (!pageIds.isEmpty()) {
            ArrayList<News> newsList = new ArrayList<News>();

            News news = null;
            String newsId = null;
            for (int i = 0, count = pageIds.size(); i < count; i++) {
                newsId = pageIds.get(i);
                // A cached News without parts does not count as a hit; the id falls through to the
                // storage lookup.
                if (newsCache.containsKey(newsId)) {
                    news = newsCache.get(newsId);

                    if ((news != null) && news.hasParts()) {
                        newsList.add(news);
                        continue;
                    }
                }

                // The stored object is cast to News, so the record saved under a news id must be a
                // News.
                news = (News) storage.loadObject(newsId);
                if ((null != news) && news.hasParts()) {
                    newsCache.put(newsId, news);
                    newsList.add(news);
                } else {
                    filteredIds.add(newsId);
                }
            }

            // Partial results are delivered before the network request for the rest, with the full
            // original id list, so a listener can receive onSuccess twice for one call.
            if (newsList.size() > 0) {
                newsResultListener.onSuccess(type, originId, pageIds, newsList);
            }
        }

        return filteredIds;
    }

    private StringResponseListener buildNewsIdsSuccessCallback(NewsResultListener newsResultListener, String type,
            String originId, ArrayList<String> pageIds) {
        return new NewsLoadCallback(this, newsResultListener, type, originId, pageIds);
    }

    private RequestErrorListener buildNewsIdsErrorCallback(NewsResultListener newsResultListener, String type,
            String originId, ArrayList<String> pageIds) {
        return new NewsLoadErrorCallback(this, newsResultListener, type, originId, pageIds);
    }

    @Override
    public void refreshNewsFlags(String newsId, String subscribeId, String installmentId) {
        // A journal entry is addressed by both subscribeId and installmentId; with either empty
        // there is nothing to refresh.
        if (TextUtils.isEmpty(subscribeId) || TextUtils.isEmpty(installmentId)) {
            return;
        }

        Pair<String, String> oldNewsInfoKey = new Pair<String, String>(subscribeId, installmentId);
        AppLog.logMessage("mSubscribeJournalMap:" + journalMap.size());
        // Only lists already in journalMap are updated; nothing is loaded from storage here.
        if (!journalMap.containsKey(oldNewsInfoKey)) {
            return;
        }

        SubjectList newsInfo = journalMap.get(oldNewsInfoKey);
        if ((null == newsInfo) || (null == newsInfo.columns) || newsInfo.columns.size() <= 0) {
            return;
        }

        News news = null;
        for (SubjectColumn column : newsInfo.columns) {
            if ((column.items == null) || (column.items.size() <= 0)) {
                continue;
            }

            for (Object object : column.items) {
                if (!(object instanceof News))
                    continue;

                news = (News) object;
                // An empty newsId refreshes the read, collected and liked flags of every News in
                // every column of the entry.
                if (TextUtils.isEmpty(newsId)) {
                    news.hasRead = ReadStateStoreProvider.getInstance().isRead(news.newsId);
                    news.isTopped = CollectManagerProvider.getInstance().isCollected(news.newsId);
                    news.isLiked = LikeManagerProvider.getInstance().isLiked(news.newsId);
                } else if (newsId.equals(news.newsId)) {
                    news.hasRead = ReadStateStoreProvider.getInstance().isRead(news.newsId);
                    news.isTopped = CollectManagerProvider.getInstance().isCollected(news.newsId);
                    news.isLiked = LikeManagerProvider.getInstance().isLiked(news.newsId);
                    return;
                }
            }
        }
    }

    /**
     * 订阅一个来源，加到导航最前面
     */
    @Override
    public void updateChannel(ColumnInfo info, FeedStateListener baseView) {
        // A missing info or column id is reported through onError with a null exception.
        if (info == null || info.columnId == null) {
            baseView.onError(null);
            return;
        }

        // A column counts as subscribed when any navigation item carries its columnId in extra.
        boolean exist = false;
        for (TabItem tabItem : navigationItems) {
            if (info.columnId.equals(tabItem.extra)) {
                exist = true;
            }
        }

        if (!exist) {// 不存在

            // 根据列表类型来决定item的type
            int type = 1;
            // Example: listType "3" with isPage "0" gives type 103, with isPage "1" gives 104, and
            // any other isPage or listType gives type 1.
            if ("3".equals(info.listType))
            {
                if ("0".equals(info.isPage)) {
                    type = 103;
                } else if ("1".equals(info.isPage)) {
                    type = 104;
                } else {
                    type = 1;
                }

            } else {
                // 其余直接作为普通列表
                type = 1;
            }

            // insertNavigationItem at index 0 puts the new tab first and saves the list, unless an
            // equal TabItem already exists.
            TabItem subscribeItem = new TabItem(type, info.columnName, true);
            subscribeItem.extra = info.columnId;
            // 加到最前面
            this.insertNavigationItem(subscribeItem, 0);

            baseView.onStart();
        } else {
            Exception e = new Exception("has subed");
            baseView.onError(e);
        }

    }

    @Override
    public void saveChannel(ColumnInfo info, FeedStateListener iView) {

        // Despite the name, this removes the subscribed column from the navigation; a missing id
        // reports onError with null.
        if (info == null || info.columnId == null) {
            iView.onError(null);
            return;
        }
        boolean exist = false;

        for (TabItem tabItem : navigationItems) {
            if (info.columnId.equals(tabItem.extra)) {
                // Only the first item with this columnId is removed and saved; the break ends the
                // loop before the iterator can see the change and throw.
                navigationItems.remove(tabItem);
                exist = true;
                this.saveNavigation();
                break;
            }
        }

        if (exist) // 存在
        {
            iView.onStart();
        } else {
            Exception e = new Exception("don't exist");
            iView.onError(e);
        }
    }

    @Override
    public boolean isChannelSubscribed(String columnId) {
        // A null columnId is never subscribed.
        if (columnId != null) {
            for (TabItem item : navigationItems) {
                if (columnId.equals(item.extra)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public SourceListResponse getCache(String topicId) {
        SourceListResponse sourceListResponse = null;

        // The request is built with null listeners only to get its signed URL, which is the key of
        // the cached response in the string store.
        SourceListRequest request = new SourceListRequest(topicId, null, null);
        String url = request.getSignedUrl();
        if (url != null) {
            String sourceListString = StoreProvider.getStringStore().get(url);
            try {
                sourceListResponse = SourceListParser.parseSourceList(sourceListString);
            } catch (Exception ex) {
            }
        }
        return sourceListResponse;
    }

    public ClassListResponse getAdConfig() {
        ClassListResponse classListResponse = null;

        // Reads the cached class list response stored under the class list URL; a null URL, a
        // missing entry or a parse failure gives null.
        String url = SourceClassListRequest.getClassListUrl();
        if (url != null) {
            String classListString = StoreProvider.getStringStore().get(url);
            try {
                classListResponse = ClassListParser.parseClassList(classListString);
            } catch (Exception ex) {
            }
        }
        return classListResponse;
    }

    @Override
    public ColumnInfo getChannel(String sourceId) {
        ColumnInfo columnInfo = null;
        // A sourceMap entry is returned at once, so a record changed in storage later is not seen
        // while it stays cached.
        if (Utils.isEmpty(sourceId)) {
        } else {

            // Empty sourceId returns null. Otherwise memory is checked first, then storage, and a
            // storage hit is kept in sourceMap.
            if ((null != sourceMap) && sourceMap.containsKey(sourceId)) {
                columnInfo = sourceMap.get(sourceId);
                if (null != columnInfo)
                    return columnInfo;
            }

            // A null storage result is neither cached nor retried, so each later call reads
            // storage again.
            columnInfo = storage.loadBookRecord(sourceId);

            if ((null != columnInfo) && (null != sourceMap)) {
                sourceMap.put(sourceId, columnInfo);
            }
        }
        return columnInfo;
    }

    @Override
    public ArrayList<News> getNewsByIds(ArrayList<String> ids) {

        ArrayList<News> news = new ArrayList<News>();

        // Returns only ids found in newsCache, in the order given; unknown ids are skipped and
        // never loaded from storage.
        if ((null == newsCache) || (null == ids))
            return news;

        for (String id : ids) {
            if (newsCache.containsKey(id)) {
                news.add(newsCache.get(id));
            }
        }
        return news;
    }

    /**
     * Writes the current navigation under navigation_addtopic and commits; if serialization fails
     * and returns null, nothing is saved.
     */
    public void saveNavigation() {
        // 生成用于导航的字符串
        String navigationData = this.toNavigationJson(navigationItems);
        if (null != navigationData) {
            preferences.putString("navigation_addtopic", navigationData);
            preferences.commit();
        }
    }

    /**
     * Appends items not already present by TabItem.equals, keeping their order, then saves once; a
     * null list saves nothing.
     */
    public void addNavigationItems(ArrayList<TabItem> tabItems) {
        if (null != tabItems) {
            for (TabItem item : tabItems) {
                if (!navigationItems.contains(item)) {
                    navigationItems.add(item);
                }
            }
            this.saveNavigation();
        }
    }

    /**
     * Returns the live navigation list. An item already present, or an index outside 0..size,
     * leaves the list unchanged and unsaved; index equal to size appends.
     */
    public ArrayList<TabItem> insertNavigationItem(TabItem tabItem, int index) {

        if (navigationItems.contains(tabItem)) {
            return navigationItems;
        }

        if ((index >= 0) && (index <= navigationItems.size())) {
            navigationItems.add(index, tabItem);
            this.saveNavigation();
        }
        return navigationItems;
    }

    @Override
    public ArrayList<TabItem> getChannels() {
        // Removes the type-10000 item before returning the live list, which callers then share
        // with this manager.
        if (null != navigationItems) {
            removeMoreItem();
        }

        return navigationItems;
    }

    public int getNavigationCount() {
        if ((null == navigationItems) || navigationItems.size() <= 0) {
            return 0;
        }

        // Counts navigation items leaving out one type-10000 item; matching uses TabItem.equals
        // with a probe item. Example: five items including such an item gives 4.
        return navigationItems.contains(new TabItem(10000, "", false)) ? navigationItems
                .size() - 1 : navigationItems.size();
    }

    /**
     * 
     * 从json转成navigationData
     */
    private ArrayList<TabItem> parseTopicNavigation(String navigation) {
        // Parses the saved navigation_addtopic array, skipping types 11 and 12 and marking each
        // kept item visible. The try surrounds the whole loop, so a JSON error or a null element
        // stops parsing and returns the items built before it.
        ArrayList<TabItem> items = new ArrayList<TabItem>();
        if (!Utils.isEmpty(navigation)) {
            try {
                JSONArray array = new JSONArray(navigation);
                for (int i = 0, count = array.length(); i < count; i++) {
                    JSONObject object = array.optJSONObject(i);
                    TabItem item = new TabItem();
                    int type = object.optInt("news_type");
                    // 跳过类型 11 和 12
                    if (11 == type || 12 == type)
                        continue;
                    else
                        item.type = type;
                    // These fields match the keys toNavigationJson writes, so a save followed by a
                    // load returns the same items, except navigation_editable, which is not read
                    // back.
                    item.extra = object.optString("source_id");
                    item.key = object.optString("name");
                    item.visible = true;
                    item.label = object.optString("topic_navigation_imageurl");
                    item.tag = object.optString("topic_navigation_title_desc");
                    item.image = object.optString("topic_navigation_default_bgcolor");
                    item.hint = object.optString("topic_navigation_default_night_bgcolor");
                    items.add(item);
                }
            } catch (Exception e) {
                AppLog.logMessage("toList exception = " + e.toString());
            }
        }
        return items;
    }

    /**
     * 把item列表序列化成json字符串
     */
    private String toNavigationJson(ArrayList<TabItem> navigation) {
        // Writes every TabItem field that parseTopicNavigation reads, plus visible as
        // navigation_editable. A JSONException is logged and gives null, which both save methods
        // treat as nothing to write.
        if (navigation == null)
            return null;
        try {
            int count = navigation.size();
            JSONArray array = new JSONArray();
            TabItem item;
            JSONObject object;
            for (int i = 0; i < count; i++) {
                item = navigation.get(i);
                object = new JSONObject();
                object.put("news_type", item.type);
                object.put("name", item.key);
                object.put("source_id", item.extra);
                object.put("navigation_editable", item.visible);
                object.put("topic_navigation_imageurl", item.label);
                object.put("topic_navigation_title_desc", item.tag);
                object.put("topic_navigation_default_bgcolor", item.image);
                object.put("topic_navigation_default_night_bgcolor", item.hint);
                array.put(object);
            }
            return array.toString();
        } catch (JSONException e) {
            AppLog.logMessage("toList exception = " + e.toString());
        }
        return null;
    }

    @Override
    public boolean requestNewsPage(final String title, final String type, final int pageIndex,
            NewsPageCallback newsPageCallback) {
        return this.requestNewsPageWithTag(title, type, pageIndex, newsPageCallback, "");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean requestNewsPageWithTag(String title, String type, int pageIndex, NewsPageCallback newsPageCallback,
            String title_desc) {
        // Empty title or type fails through onError with a CancelException and returns false
        // without a lookup.
        if (Utils.isEmpty(title) || Utils.isEmpty(type)) {
            // TODO in thread
            newsPageCallback.onError(title, type, new CancelException());
            return false;
        }

        boolean requestResult = true;

        Pair<String, String> pair = new Pair<String, String>(title, type);
        SubjectList newsInfo = null;

        // The journal entry is looked up under the pair (title, type); a miss goes to the final
        // error branch and returns false.
        if (journalMap.containsKey(pair)) {
            newsInfo = journalMap.get(pair);
        }

        if (newsInfo != null) {
            int count = 0;
            SubjectColumn info = newsInfo.columns.get(0);
            if ((info == null) || (info.items == null)) {
                count = 0;
            } else {
                // Only the first column is paged, so columns must hold at least one entry here.
                // count is the number of items from pageIndex to the end.
                count = newsInfo.columns.get(0).items.size() - pageIndex;
            }
            // The page holds up to 20 items; a negative count, when pageIndex is past the end,
            // makes the loop run zero times. Example: 45 items and pageIndex 20 give count 25 and
            // indices 20 to 39; pageIndex 40 gives count 5 and indices 40 to 44.
            int min = Math.min(20, count);
            ArrayList<String> newsIds = new ArrayList<String>();
            ArrayList<News> newsList = new ArrayList<News>();

            for (int i = pageIndex; i < (pageIndex + min); i++) {
                Object object = newsInfo.columns.get(0).items.get(i);
                if (!(object instanceof News)) {
                    continue;
                }

                News news = (News) object;
                // News with a title are ready to show; those without are sent by id to the network
                // request.
                if (news.hasTitle() == true) {
                    newsList.add(news);
                } else {
                    newsIds.add(((News) object).newsId);
                }
            }

            if (newsIds.size() > 0) {
                AppLog.logMessage("requestNids = " + newsIds.size());
                // hasMore is count > 20, so with 45 items it is true at pageIndex 20 and false at
                // pageIndex 40. When any id needs fetching, titled items on the same page are not
                // delivered here.
                StringResponseListener successCallback = buildNewsSuccessCallback(title, type, pageIndex,
                        count > 20, newsPageCallback);
                RequestErrorListener errorCallback = buildNewsErrorCallback(title, type, pageIndex,
                        count > 20, newsPageCallback);
                RecommendInfoRequest request = new RecommendInfoRequest(newsIds, new ArrayList<NewsToken>(),
                        successCallback, errorCallback, false, title_desc);
                // The request needs the callbacks to be built, so each callback gets its request
                // afterwards through setRequest.
                successCallback.setRequest(request);
                errorCallback.setRequest(request);
                RequestQueueHolder.getRequestQueue().add(request);
            } else if (newsList.size() > 0) {
                // Has News object
                newsPageCallback.onListLoaded(title, type, newsList, count > 20);
            } else {
                // User reload data from net work if load more cache data failed
                newsPageCallback.onError(title, type, new CancelException());
                requestResult = false;
            }
        } else {
            // User reload data from net work if get cache first page data failed
            newsPageCallback.onError(title, type, new CancelException());
            requestResult = false;
        }

        return requestResult;
    }

    private StringResponseListener buildNewsSuccessCallback(String title, String type, int pageIndex, boolean hasMore,
            NewsPageCallback newsPageCallback) {
        return new TopicNewsCallback(this, newsPageCallback, title, type, hasMore);
    }

    private RequestErrorListener buildNewsErrorCallback(String title, String type, int pageIndex, boolean hasMore,
            NewsPageCallback newsPageCallback) {
        return new TopicErrorCallback(this, newsPageCallback, title, type);
    }

    @Override
    public boolean requestNewsDetail(String sourceId, String channelId, NewsPageCallback newsPageCallback, String installmentId) {
        boolean result = true;
        if (Utils.isEmpty(sourceId)) {
            // TODO in thread
            newsPageCallback.onFailure(sourceId, null, new CancelException());
            result = false;
        } else {
            // The callbacks are created first because the request constructor takes them;
            // setRequest then links each back to the request.
            StringResponseListener successCallback = buildJournalSuccessCallback(newsPageCallback, sourceId);
            RequestErrorListener errorCallback = buildJournalErrorCallback(newsPageCallback, sourceId);
            SubscribeNewsListRequest request = new SubscribeNewsListRequest(sourceId, "", 200,
                    20, channelId, successCallback,
                    errorCallback, false, installmentId);
            successCallback.setRequest(request);
            errorCallback.setRequest(request);

            RequestQueueHolder.getRequestQueue().add(request);
        }
        return result;
    }

    private StringResponseListener buildJournalSuccessCallback(NewsPageCallback newsPageCallback, String sourceId) {
        return new TopicDetailCallback(this, newsPageCallback, sourceId);
    }

    private RequestErrorListener buildJournalErrorCallback(NewsPageCallback newsPageCallback, String sourceId) {
        return new TopicDetailErrorCallback(this, newsPageCallback, sourceId);
    }

    @Override
    public boolean requestNewsPageByIndex(String sourceId, String installmentId, NewsPageCallback newsPageCallback,
            int index, String type) {
        boolean result = true;
        if (Utils.isEmpty(sourceId)) {
            // TODO in thread
            newsPageCallback.onFailure(sourceId, null, new CancelException());
            result = false;
        } else {
            // Uses the channel callbacks with an empty channelId, so results reach the same
            // TopicInfoCallback path as requestNewsByTag.
            SubscribeNewsListRequest request = new SubscribeNewsListRequest(sourceId, "", 200,
                    index, installmentId, buildChannelSuccessCallback(newsPageCallback, sourceId, ""),
                    buildChannelErrorCallback(newsPageCallback, sourceId, ""), true, type);
            RequestQueueHolder.getRequestQueue().add(request);
        }
        return result;
    }

    @Override
    public SubjectList getNewsInfo(String sourceId, String installmentId) {
        SubjectList info = null;
        Pair<String, String> pair = new Pair<String, String>(sourceId, installmentId);
        // With either id empty, lookup falls back to sourceId alone and the result is stored under
        // (sourceId, info.installmentId). With both empty, null is returned.
        if (Utils.isEmpty(sourceId) || Utils.isEmpty(installmentId)) {
            if (!Utils.isEmpty(sourceId)) {
                if (columnMap.containsKey(sourceId)) {
                    info = columnMap.get(sourceId);
                } else {
                    info = storage.loadTabRecordByKey(sourceId);
                }
            }
            if (null != info) {
                // Registering the loaded list under its own installmentId lets a later call with
                // both ids find it in journalMap without storage.
                Pair<String, String> pairLocal = new Pair<String, String>(sourceId, info.installmentId);
                journalMap.put(pairLocal, info);
                columnMap.put(sourceId, info);
                this.cacheNewsFromColumn(info);
            }
        } else {
            // With both ids present, journalMap is checked first, then storage; a hit is stored
            // back under the same pair and its titled News are cached.
            if (journalMap.containsKey(pair)) {
                info = journalMap.get(pair);
            } else {
                info = storage.loadTabRecord(sourceId, installmentId);
            }

            if (info != null) {
                journalMap.put(pair, info);
                this.cacheNewsFromColumn(info);
            }
        }

        return info;
    }

    @Override
    public SubjectList getNewsInfoById(String sourceId) {
        SubjectList info = null;

        // Same lookup as the single-id branch of getNewsInfo: columnMap, then storage, then
        // registration in both maps and in newsCache.
        if (!Utils.isEmpty(sourceId)) {
            if (columnMap.containsKey(sourceId)) {
                info = columnMap.get(sourceId);
            } else {
                info = storage.loadTabRecordByKey(sourceId);
            }

            if (null != info) {
                Pair<String, String> pairLocal = new Pair<String, String>(sourceId, info.installmentId);
                journalMap.put(pairLocal, info);
                columnMap.put(sourceId, info);
                this.cacheNewsFromColumn(info);
            }
        }

        return info;
    }

    /**
     * info.columns must not be null, since the loop reads it directly. Only News with a title are
     * cached, keyed by newsId, and an existing entry with the same id is replaced.
     */
    private void cacheNewsFromColumn(SubjectList info) {
        for (SubjectColumn column : info.columns) {
            if ((column != null) && (column.items != null)) {
                for (Object object : column.items) {
                    if (object instanceof News) {
                        News news = (News) object;
                        if ((news != null) && news.hasTitle()) {
                            newsCache.put(news.newsId, news);
                        }
                    }

                }
            }
        }
    }

    /**
     * 替换导航列表并保存
     */
    @Override
    public void saveChannels(ArrayList<TabItem> channelItems) {
        // The given list is kept as the navigation itself, not copied, so later changes by the
        // caller show up here; it is then serialized and committed like saveNavigation.
        navigationItems = channelItems;
        String navigationDataString = this.toNavigationJson(navigationItems);
        if (null != navigationDataString) {
            preferences.putString("navigation_addtopic", navigationDataString);
            preferences.commit();
        }
    }

    /**
     * Joins the keys of naviItems with commas and strips the trailing comma, but only when
     * oldSearchItems is non-empty; otherwise the result is empty. Example: keys a and b give
     * "a,b".
     */
    public String getOldKeywordString(ArrayList<TabItem> naviItems) {

        String word = "";
        AppLog.logDetail("SubscribeManagerImpl", "getOldKeywordToString oldSearchItems size =" + naviItems.size());

        StringBuilder builder = new StringBuilder("");
        // The size check is on oldSearchItems while the loop reads naviItems; clearCache passes
        // oldSearchItems itself, so both refer to the same list there.
        if ((null != oldSearchItems) && (oldSearchItems.size() > 0)) {
            for (TabItem item : naviItems) {
                builder.append(item.key);
                builder.append(",");
            }
        }

        word = builder.toString();

        // Only a non-empty builder contains a comma, and it always ends with one, so dropping the
        // last character removes exactly that separator.
        if (word.contains(",")) {
            CharSequence sequence = word.subSequence(0, word.length() - 1);
            word = (String) sequence;
        }

        AppLog.logDetail("SubscribeManagerImpl", "getOldKeywordToString word =" + word);
        return word;
    }

    @Override
    public void clearCache() {
        // 记录本地原有的专题关键字
        String tag = getOldKeywordString(getOldSearchItems());
        // Keywords from oldSearchItems take priority; the stored old_search_keyword value is used
        // only when they give an empty string, and no request is sent when both are empty.
        AppLog.logDetail("SubscribeManagerImpl", "getkeyword tag=" + tag);

        // 判断本地是否存储了旧的长尾词
        String WORD = getOldSearchKeyword();
        if (!(TextUtils.isEmpty(tag) && TextUtils.isEmpty(WORD))) {
            String keyWord = TextUtils.isEmpty(tag) ? WORD : tag;
            if (!TextUtils.isEmpty(keyWord)) {
                requestKeywordSearch(keyWord);
            }
        }
    }

    @Override
    public void initData() {
        clearCache();
    }

    private void requestKeywordSearch(String word) {
        // The provider's instance is cast to NavigateManager; the reply goes to a
        // SearchHistoryListener holding this manager.
        NavigateManager navigateManager = (NavigateManager) NavigateManagerProvider.getInstance();
        navigateManager.requestNavigateList(new SearchHistoryListener(this), word);
    }

    private String getOldSearchKeyword() {
        // Returns the empty string when the preference was never written.
        return preferences.getString("old_search_keyword", "");
    }

    /**
     * Logs each item's id and name; it reads nothing from this manager.
     */
    static void logNavigateItems(ArrayList<NavigateItem> navigations) {
        for (NavigateItem navigateItem : navigations) {
            AppLog.logDetail("SubscribeManagerImpl", "type = " + navigateItem.id + ", name = " + navigateItem.name);
        }
    }

    public ArrayList<TabItem> getOldSearchItems() {
        return oldSearchItems;
    }

    /**
     * Keyed by a caller-chosen pair; ConcurrentHashMap rejects null keys and values, so
     * saveNewsByPair with a null pair or list throws NullPointerException.
     */
    private ConcurrentHashMap<Pair<String, String>, ArrayList<News>> newsListCache = new ConcurrentHashMap<Pair<String, String>, ArrayList<News>>();

    @Override
    public ArrayList<News> getNewsByPair(Pair<String, String> pair) {
        // Returns null when nothing was saved under the pair; lists are returned as stored, so
        // callers share them.
        return newsListCache.get(pair);
    }

    @Override
    public void saveNewsByPair(Pair<String, String> pair, ArrayList<News> news) {
        // Replaces any list already saved under the same pair.
        newsListCache.put(pair, news);
    }

}
