/*
 * Loads and refreshes picture sets for one current topic. A request goes out through the shared
 * Volley queue, and the response and error listeners built here call back into handleRefreshResult
 * or handleLoadMoreResult. Those compare the results with rows saved in the news database, save
 * what is new and post the outcome to the controller's handler. Per-topic maps hold the load-more
 * timestamp and the last refresh time, and switchTopic changes which topic later calls use. The
 * refreshing flag is raised by a load-more request and stays raised until resetRefreshing clears
 * it.
 */
package com.baidu.news.ui.picset;

import android.content.Context;
import android.os.Handler;

import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.news.NewsApplication;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.beauty.BeautyGirlService;
import com.baidu.news.beauty.BeautyGirlServiceProvider;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.feed.FeedStateListener;
import com.baidu.news.feed.NewsDataManager;
import com.baidu.news.feed.NewsDataManagerProvider;
import com.baidu.news.model.ImageInfo;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.BaseController;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class PicSetController extends BaseController {
    /**
     * Supplies the level sent with each request and the values returned by queryConfig.
     */
    private BeautyGirlService config = null;
    private AppPreferences themeManager = null;
    private NewsDataManager picSetCache = null;
    /**
     * Set only by a load-more request and cleared only by resetRefreshing; a refresh leaves it
     * unchanged.
     */
    private boolean refreshing = false;
    private LogService picSetStore = null;
    private String topicName = null;

    /**
     * Maps a topic to a millisecond string, filled by currentTimestamp so that every load more for
     * a topic sends the timestamp of the first one.
     */
    HashMap<String, String> timestampByTopic = new HashMap<String, String>();

    /**
     * The time, in milliseconds as a decimal string, of each topic's last refresh answer.
     */
    private HashMap<String, String> updateTimeByTopic = new HashMap<String, String>();

    /**
     * Forwards start and error events to this controller's handler as empty messages 10 and 11.
     */
    private FeedStateListener requestCallback =
            new PicSetRequestCallback(this);

    public PicSetController(Context context, Handler handler,
                            String topic) {
        super(context, handler);
        this.config = BeautyGirlServiceProvider.getInstance();
        this.themeManager = AppPreferencesHolder.getInstance();
        this.picSetCache = NewsDataManagerProvider.getInstance();
        this.picSetStore = LogServiceHolder.getInstance();
        this.topicName = topic;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public Theme getThemeMode() {
        return themeManager.getViewMode();
    }

    /**
     * Reads the saved sets of the topic passed in, which need not be the current topic.
     */
    public ArrayList<ImageInfo> loadPicSets(String topicName) {
        NewsDatabaseHelper dbHelper =
                NewsDatabaseHelper.getInstance(context);

        return dbHelper.loadSubTopics(topicName);
    }

    // reqType 9 loads more, any other value refreshes
    public boolean refreshPicSets(int reqType) {
        AppLog.logVerbose("BeautyGirlController",
                "refreshPicSet_mTopicName:"+topicName);
        // A refresh sends the current local time as yyyyMMddHHmmss; a load more replaces it below.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date(System.currentTimeMillis()));
        int start = 0;

        // Load more starts after the sets already saved for the topic and sends the stored
        // millisecond timestamp, so with 35 saved sets the request carries start 35.
        if (reqType == 9) {
            start = NewsDatabaseHelper.getInstance(context).
                    countSubTopics(topicName);
            timestamp = currentTimestamp();
        }

        NetworkType networkType =
                NetworkMonitorProvider.getInstance().getNetworkType();
        // Any network type other than Wifi is reported as 3G.
        String net = networkType == NetworkType.Wifi ? "wifi" : "3G";
        String dpi = Utils.getOsVersion(context);
        String cuid = Utils.getDeviceMacId(context);
        int level = config.getEroticLevel();

        // The listeners capture the topic and reqType when the request is sent, so a switchTopic
        // before the answer arrives does not change which topic the result is saved under. The
        // literal 20 matches the 20 ids read back in handleRefreshResult.
        PicSetRequest request = new PicSetRequest(topicName,
                "packageList", start, timestamp,
                20, net, dpi, cuid, level, null,
                createResponseListener(handler, topicName, reqType),
                createErrorListener(handler, topicName, reqType));
        RequestQueueHolder.getRequestQueue().add(request);

        // The flag is raised after queuing; a refresh returns whatever value an earlier load more
        // left.
        if (reqType == 9) {
            refreshing = true;
        }

        return refreshing;
    }

    private Response.Listener<String> createResponseListener(final Handler handler,
                                                     final String topicKey, final int reqType) {
        return new PicSetResponseListener(this, handler,
                reqType, topicKey);
    }

    /**
     * Records the answer time even when no items came back, then decides whether to save. If every
     * returned packageFlag is already among the first 20 saved ids, nothing is written and an
     * empty list is posted as what 2; if any is new, the whole list is saved and posted. For
     * example, saved A and B with answer A, B posts an empty list, while answer A, C saves and
     * posts both items.
     */
    void handleRefreshResult(String topic, int reqType,
                             ArrayList<ImageInfo> allItems) {
        updateTimeByTopic.put(topic, String.valueOf(System.currentTimeMillis()));
        if (allItems != null && allItems.size() != 0) {
            NewsDatabaseHelper dbHelper =
                    NewsDatabaseHelper.getInstance(NewsApplication.getInstance());
            ArrayList<String> idsInCache = dbHelper.
                    loadIdsByPage(topic, 20);
            boolean hasNewData = false;

            if (allItems != null) {
                for (ImageInfo item : allItems) {
                    if (!idsInCache.contains(item.packageFlag)) {
                        hasNewData = true;
                        break;
                    }
                }
            }
            idsInCache.clear();

            if (!hasNewData) {
                AppLog.logVerbose("BeautyGirlController",
                        "doRefreshCallback---No new picture set data---");
                handler.sendMessage(handler.obtainMessage(
                        2,
                        0, 1, new ArrayList<ImageInfo>()));
            } else {
                dbHelper.countTopicItems(topic);
                dbHelper.saveSubTopics(topic, allItems);
                handler.sendMessage(handler.obtainMessage(
                        2,
                        0, 1, allItems));
            }
        } else {
            handler.sendMessage(handler.obtainMessage(
                    2, 0, 1,
                    new ArrayList<ImageInfo>()));
        }
    }

    /**
     * Keeps only items whose packageFlag is not among the saved ids read for the topic, saves
     * those and posts them as what 4, and empties the caller's list. With saved A and B and answer
     * B, C, D, only C and D are saved and posted.
     */
    void handleLoadMoreResult(String topic,
                              ArrayList<ImageInfo> allItems) {
        if (allItems != null && allItems.size() != 0) {
            NewsDatabaseHelper dbHelper =
                    NewsDatabaseHelper.getInstance(NewsApplication.getInstance());
            ArrayList<String> idsInCache = dbHelper.loadIdsByPage(topic, -1);
            ArrayList<ImageInfo> newItems = new ArrayList<ImageInfo>();

            if (allItems != null) {
                for (ImageInfo item : allItems) {
                    if (!idsInCache.contains(item.packageFlag)) {
                        newItems.add(item);
                    }
                }
            }
            idsInCache.clear();
            allItems.clear();

            dbHelper.saveSubTopics(topic, newItems);

            handler.sendMessage(handler.obtainMessage(
                    4,
                    0, 1, newItems));
        } else {
            handler.sendMessage(handler.obtainMessage(
                    4, 0, 1,
                    new ArrayList<ImageInfo>()));
        }
    }

    /**
     * Drops entries whose ImageInfo reports itself invalid; an element that is not a JSON object
     * throws JSONException to the caller, which reports it as an error.
     */
    ArrayList<ImageInfo> parseItems(JSONArray array)
            throws JSONException {
        ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
        int count = array.length();

        for (int i = 0; i < count; i++) {
            JSONObject jsonImageInfo = array.getJSONObject(i);
            ImageInfo info = new ImageInfo(jsonImageInfo);
            if (info.isValid()) {
                imageInfos.add(info);
            }
        }
        return imageInfos;
    }

    private Response.ErrorListener createErrorListener(final Handler handler,
                                          final String topicKey, final int reqType) {
        return new PicSetErrorListener(this, handler, reqType);
    }

    /**
     * Returns the current time in milliseconds on the first call for the current topic and that
     * same stored value on every later call. If the first call sees 5000, later calls return 5000
     * too, so repeated load-more requests reuse it; a null map is recreated with the new value.
     */
    public String currentTimestamp() {
        String timestamp = new StringBuilder(String.valueOf(
                System.currentTimeMillis())).toString();

        if (timestampByTopic == null) {
            timestampByTopic = new HashMap<String, String>();
            timestampByTopic.put(topicName, timestamp);
        } else if (timestampByTopic.containsKey(topicName)) {
            timestamp = timestampByTopic.get(topicName);
        } else {
            timestampByTopic.put(topicName, timestamp);
        }
        return timestamp;
    }

    public String queryConfig(int type, String defValue) {
        return this.config.getCacheKey(type, defValue);
    }

    /**
     * A topic that Utils.isEmpty rejects is ignored, leaving the previous topic in place.
     */
    public void switchTopic(String topic) {
        AppLog.logDetail("BeautyGirlController", 
                "switchPicSetTopic...."+topic);
        if (!Utils.isEmpty(topic)) {
            this.topicName = topic;
        }
    }

    /**
     * Empty until the current topic has had a refresh answer.
     */
    public String getLastUpdateTime() {
        String time = updateTimeByTopic.get(topicName);
        return time == null ? "" : time;
    }

    /**
     * The only way the flag raised by a load-more request goes back to false.
     */
    public void resetRefreshing() {
        refreshing = false;
    }
}
