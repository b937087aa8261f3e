/*
 * Keeps picture sets in two concurrent maps, one from key to KeyValue and one from KeyValue to its
 * image list. Both are filled from the database at construction, and the response listeners later
 * update them through these package-private fields, along with settings and database. Picture
 * requests are TagNewsRequests added to the shared queue: refresh asks from offset 0, load-more
 * from picSet.count. A separate count request stores the "PicSetErotic" level that each picture
 * request sends.
 */
package com.baidu.news.beauty;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkType;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.KeyValue;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.BeautyConfRequest;
import com.baidu.news.ad.api.TagNewsRequest;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

class BeautyGirlServiceImpl implements BeautyGirlService {
    static final String TAG = BeautyGirlServiceImpl.class.getSimpleName();
    /**
     * 图集
     */
    ConcurrentHashMap<String, KeyValue> picSetById = new ConcurrentHashMap<String, KeyValue>();
    /**
     * 图片信息：图集为key，图片list为value
     */
    ConcurrentHashMap<KeyValue, ArrayList<ImageInfo2>> picsByPicSet = new ConcurrentHashMap<KeyValue, ArrayList<ImageInfo2>>();
    /**
     * 上下文
     */
    private Context context = null;
    /**
     * 数据库
     */
    NewsDatabaseHelper database = null;
    /**
     * 偏好设置
     */
    Preferences settings = null;
    private StringStore preferences = null;

    /**
     * Construction loads the stored sets and immediately queues the count request, so creating the
     * service touches both the database and the network.
     */
    BeautyGirlServiceImpl(Context context) {
        this.context = context;
        database = NewsDatabaseHelper.getInstance(context);
        settings = StoreProvider.getPreferences();
        preferences = StoreProvider.getStringStore();
        initialize();
    }

    void initialize() {
        loadLocalPicSets();
        refreshEroticCount();
    }

    private void loadLocalPicSets() {
        // Both maps are rebuilt from the stored tag entries and each key's entry group. count is
        // set to the stored group size, which is the offset the first loadMorePics skips.
        ArrayList<KeyValue> kvs = database.loadTagEntries();
        for (KeyValue kv : kvs) {
            picSetById.put(kv.key, kv);
            ArrayList<ImageInfo2> items = database.loadEntryGroup(kv.key);
            kv.count = items.size();
            picsByPicSet.put(kv, items);
            AppLog.logDetail(TAG, "beautyGirl: " + kv.key + "  count:" + kv.count);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void refreshEroticCount() {
        // No error listener is given, so a failed count request leaves the stored level unchanged.
        BeautyConfRequest countRequest = new BeautyConfRequest(createCountListener(), null);
        RequestQueueHolder.getRequestQueue().add(countRequest);
    }

    private StringResponseListener createCountListener() {
        return new BeautyGirlCountListener(this);
    }

    @Override
    public int getEroticLevel() {
        // Returns 1 until a count reply has been stored.
        return settings.getInt("PicSetErotic", 1);

    }

    @Override
    public ArrayList<ImageInfo2> getPicList(BeautyGirlPage page, String key) {
        // Returns null for an empty key, an unknown set or a set without a list; otherwise it
        // returns the live shared list, not a copy.
        if (Utils.isEmpty(key)) {
            return null;

        }
        KeyValue picSet = getBeautyGirl(key);
        if (picSet == null) {
            return null;

        }
        ArrayList<ImageInfo2> pics = picsByPicSet.get(picSet);
        if (pics == null) {
            return null;
        } else {
            // load page data
            if (page == null) {
                page = new BeautyGirlPage();
            }
            // Restores page state from the JSON that the refresh and load-more listeners save
            // under the same key.
            page.fromJson(settings.getString(key, ""));
            return pics;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public boolean refreshPics(BeautyGirlListener listener, BeautyGirlPage page,
                               KeyValue picSet) {
        if (NetworkMonitorProvider.getInstance().getNetworkType() == NetworkType.Wifi) {
        }

        // A refresh always asks for 20 items from offset 0 with autoGetRemain false, so the
        // listener receives a copy of the items.
        int showPicSize = 20;
        return requestPics(listener, page, picSet, showPicSize, false);
    }

    @Override
    public boolean requestPics(BeautyGirlListener listener,
                               BeautyGirlPage page, final KeyValue picSet, int limit,
                               boolean autoGetRemain) {
        // All three arguments are required. With any of them null, nothing is queued and false is
        // returned, which lets the listeners call the BeautyGirlListener without null checks.
        if (listener == null || page == null || picSet == null) {
            return false;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date lastWorkTime = new Date(System.currentTimeMillis());
        // Stored as milliseconds in a string; loadMorePics parses it back so its requests carry
        // the same date as the refresh.
        page.lastRefreshTime = System.currentTimeMillis() + "";
        String reqDate = df.format(lastWorkTime);
        String verification = "3G";
        // Any network type other than Wifi is labelled "3G".
        if (NetworkMonitorProvider.getInstance().getNetworkType() == NetworkType.Wifi) {
            verification = "wifi";
        }
        String version = Utils.getOsVersion(context);
        String deviceID = Utils.getDeviceMacId(context);

        int eroticLevel = getEroticLevel();

        StringResponseListener successListener = createRefreshListener(picSet, listener, page, limit, autoGetRemain);
        // The error listener does not use limit or autoGetRemain.
        RequestErrorListener errorListener = createRefreshErrorListener(picSet, listener, page, limit, autoGetRemain);
        TagNewsRequest request = new TagNewsRequest(
                picSet, 0, reqDate, limit, verification, version, deviceID,
               eroticLevel , successListener, errorListener);
        // The request needs the listeners to be built first, so each listener is given its request
        // afterwards.
        successListener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);

        return true;
    }

    private StringResponseListener createRefreshListener(KeyValue picSet, BeautyGirlListener listener, BeautyGirlPage page, int limit, boolean autoGetRemain) {
        return new BeautyGirlRefreshListener(this, listener, picSet, page, limit, autoGetRemain);
    }

    private RequestErrorListener createRefreshErrorListener(KeyValue picSet, BeautyGirlListener listener,
                                                            BeautyGirlPage page, int limit, final boolean autoGetRemain){
        return new BeautyGirlRefreshErrorListener(this, listener, picSet, page);
    }

    @Override
    public boolean loadMorePics(BeautyGirlListener listener,
                                BeautyGirlPage page, KeyValue picSet) {
        if (listener == null || page == null || picSet == null) {
            return false;
        }

        // The skip offset is the local count. Example: after a 20-item refresh it is 20, so the
        // next request starts past those 20.
        int skipCount = picSet.count;
        // last work time 是否有效，如果无效默认是当前
        long day = System.currentTimeMillis();
        try {
            // If lastRefreshTime is missing or not a number, the exception is dropped and the
            // current time is used.
            day = Long.parseLong(page.lastRefreshTime);
        } catch (Exception e) {
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String reqDate = df.format(new Date(day));
        NetworkMonitor conMan = NetworkMonitorProvider.getInstance();
        String verification = "3G";
        NetworkType networkType = conMan.getNetworkType();

        if (networkType == NetworkType.Wifi) {
            verification = "wifi";
        }

        if (networkType == NetworkType.Wifi) {

        }

        String version = Utils.getOsVersion(context);
        String deviceID = Utils.getDeviceMacId(context);
        // Each load-more asks for 20 items, the same size as a refresh.
        int limit = 20;
        int eroticLevel = getEroticLevel();
        StringResponseListener successListener = createLoadMoreListener(picSet, listener, page);
        RequestErrorListener errorListener = createLoadMoreErrorListener(picSet, listener, page);
        TagNewsRequest request = new TagNewsRequest(picSet,
                skipCount, reqDate, limit, verification, version, deviceID,
                eroticLevel, successListener, errorListener);
        successListener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);

        return true;
    }

    private StringResponseListener createLoadMoreListener(KeyValue picSet, BeautyGirlListener listener, BeautyGirlPage page) {
        return new BeautyGirlLoadMoreListener(this, listener, picSet, page);
    }

    private RequestErrorListener createLoadMoreErrorListener(KeyValue picSet, BeautyGirlListener listener, BeautyGirlPage page){
        return new BeautyGirlLoadMoreErrorListener(this, listener, picSet, page);
    }

    @Override
    public String getCacheKey(int orientation, String objUrl) {
        // orientation does not affect the key, which depends only on objUrl and matches the key
        // the listeners use for disc cache lookups.
        return ImageUrlBuilder.buildBeautyUrl(objUrl);
    }

    @Override
    public KeyValue getOrCreateBeautyGirl(String tagName, String tagId) {
        if (Utils.isEmpty(tagName)) {
            return null;
        }
        // The tag name is the map key, and tagId is used only when a new KeyValue is created; a
        // later call with another id returns the existing set unchanged.
        KeyValue kv = picSetById.get(tagName);
        if (kv == null) {
            kv = new KeyValue(tagName, tagId);
            // A new set is saved to the database and given an empty list, so getPicList returns an
            // empty list for it rather than null.
            database.saveTagEntry(kv);
            picSetById.put(kv.key, kv);
            picsByPicSet.put(kv, new ArrayList<ImageInfo2>());
        }
        return kv;
    }

    @Override
    public KeyValue getBeautyGirl(String tagName) {
        if (Utils.isEmpty(tagName)) {
            return null;
        }
        return picSetById.get(tagName);
    }
}
