package com.baidu.news.ui.picset;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.beauty.BeautyGirlServiceProvider;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.ParseException2;
import com.baidu.news.image.ImageSaveListener;
import com.baidu.news.image.ImageSaver;
import com.baidu.news.model.ImageInfo;
import com.baidu.news.model.PicSetList;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The pictures of one picture set (package) of a topic for PicSetImgPreActivity, and the sets
 * before and after it in the topic's stored list. A set is read from the local store, or else asked
 * for from the server and then stored. Messages to the handler: 2 the set asked for first is ready
 * and 4 a neighbouring set is ready (obj the PicSetList), 1 a load failed (obj the exception), 3 a
 * load gave no pictures, 6 an image was saved (obj the path), 7 saving failed (obj the exception).
 */
public class PicImageDataSource implements ImageSaveListener {
    private final Context context;
    private final Handler handler;
    private final String topicName;
    private String pkgFlag;
    private PicSetList picSet;
    /**
     * Side 0 is the set before the current one, side 1 the one after: "unknown" until
     * updateNeighborStatus finds the current set in the topic's list, "first" or "last" at its
     * ends, and else the neighbour's package flag.
     */
    private String[] neighborStatus = {"unknown", "unknown"};
    /**
     * The side last asked about; loadData(true) loads the set on that side.
     */
    private int neighborSide = 0;
    /**
     * Set once the activity is gone; answers that arrive later are dropped.
     */
    private boolean released = false;

    public PicImageDataSource(Context context, Handler handler, String topicName, String pkgFlag) {
        this.context = context;
        this.handler = handler;
        this.topicName = topicName;
        this.pkgFlag = pkgFlag;
        picSet = NewsDatabaseHelper.getInstance(context).loadPageRecord(pkgFlag);
        // Without a stored set the activity shows its loading state until message 2 or 1.
        if (picSet == null) {
            loadData(false);
        }
    }

    public ArrayList<String> getImageUrls() {
        return picSet == null ? new ArrayList<String>() : picSet.getImageUrls();
    }

    public void setCurrentPicSet(PicSetList set) {
        picSet = set;
        pkgFlag = set.listId;
    }

    /**
     * The first picture, or the last one when the set before was just loaded, so that paging on
     * from it reads on backwards.
     */
    public int getCurrentIndex(boolean fromPrevious) {
        int count = getTotalCount();
        return fromPrevious && count > 0 ? count - 1 : 0;
    }

    public int getTotalCount() {
        return getImageUrls().size();
    }

    public int getPicCount() {
        return getTotalCount();
    }

    public String getTitle() {
        return picSet == null ? null : picSet.title;
    }

    public String getSummary() {
        return picSet == null ? null : picSet.modelInfo;
    }

    public Theme getThemeMode() {
        return AppPreferencesHolder.getInstance().getViewMode();
    }

    /**
     * Finds the current set in the topic's stored list of sets.
     */
    public void updateNeighborStatus() {
        ArrayList<ImageInfo> sets = NewsDatabaseHelper.getInstance(context).loadSubTopics(topicName);
        int index = -1;
        for (int i = 0; sets != null && i < sets.size(); i++) {
            if (sets.get(i).packageFlag.equals(pkgFlag)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            neighborStatus[0] = "unknown";
            neighborStatus[1] = "unknown";
        } else {
            neighborStatus[0] = index == 0 ? "first" : sets.get(index - 1).packageFlag;
            neighborStatus[1] = index == sets.size() - 1 ? "last" : sets.get(index + 1).packageFlag;
        }
    }

    public String getNeighborStatus(int side) {
        neighborSide = side;
        return neighborStatus[side];
    }

    /**
     * Loads the current set again, or with neighbor the set on the side last asked about.
     */
    public void loadData(boolean neighbor) {
        if (neighbor) {
            load(neighborStatus[neighborSide], 4);
        } else {
            load(pkgFlag, 2);
        }
    }

    private void load(final String flag, final int what) {
        PicSetList stored = NewsDatabaseHelper.getInstance(context).loadPageRecord(flag);
        if (stored != null) {
            handler.sendMessage(handler.obtainMessage(what, stored));
            return;
        }
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String net = NetworkMonitorProvider.getInstance().getNetworkType() == NetworkType.Wifi
                ? "wifi" : "3G";
        PicSetRequest request = new PicSetRequest(topicName, "package", 0, timestamp, 0, net,
                Utils.getOsVersion(context), Utils.getDeviceMacId(context),
                BeautyGirlServiceProvider.getInstance().getEroticLevel(), flag,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onSetLoaded(flag, what, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!released) {
                            handler.sendMessage(handler.obtainMessage(1, error));
                        }
                    }
                });
        RequestQueueHolder.getRequestQueue().add(request);
    }

    private void onSetLoaded(String flag, int what, String response) {
        if (released) {
            return;
        }
        PicSetList set;
        try {
            set = new PicSetList(flag, response);
        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(1, new ParseException2()));
            return;
        }
        if (set.pics.isEmpty()) {
            handler.sendEmptyMessage(3);
            return;
        }
        NewsDatabaseHelper.getInstance(context).savePageRecord(flag, response);
        handler.sendMessage(handler.obtainMessage(what, set));
    }

    public void saveImage(String url) {
        ImageSaver.getInstance().saveImage(this, url);
    }

    @Override
    public void onSaveSuccess(String imageUrl, String filePath) {
        handler.sendMessage(handler.obtainMessage(6, filePath));
    }

    @Override
    public void onSaveError(String imageUrl, Exception error) {
        handler.sendMessage(handler.obtainMessage(7, error));
    }

    /**
     * Logs the save of a large picture of the set.
     */
    public void onImageSaved(String topic) {
        if (!TextUtils.isEmpty(pkgFlag)) {
            LogServiceHolder.getInstance().uploadCode(25, topic, pkgFlag);
        }
    }

    public void release() {
        released = true;
        if (picSet != null) {
            picSet.release();
            picSet = null;
        }
    }
}
