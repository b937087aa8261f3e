/*
 * Decides whether a cover may be fetched, sends the cover request and loads the first cover's
 * image from the disc cache or the network. It also stores and restores the raw cover JSON in
 * preferences. Responses come back through CoverResponseListener and CoverErrorListener, which
 * post to the caller's Handler, or, with no handler, start a background image load. Decoded
 * bitmaps are kept in a static map of weak references keyed by image URL; loadLocalImage fills
 * this map and releaseImages recycles and drops it.
 */
package com.baidu.news.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Response;
import com.baidu.news.NewsApplication;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.AppPreferencesImpl;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 闪屏处理业务逻辑类
 *
 */
public class CoverManager {// 所有与业务逻辑有关的操作


    // 封面图片的弱引用缓存，key为图片地址
    private static HashMap<String, WeakReference<Bitmap>> imageCache = null;


    /**
     * Classifies the connection. A Wi-Fi network that is connected or connecting wins. Otherwise
     * the active network decides: the mobile subtypes listed below count as 2G and any other
     * mobile subtype as 3G. No active network, any other network type, or an exception leaves
     * NETWORK_UNKNOWN.
     */
    private static NetworkType getNetworkType(Context context) {
        NetworkType curNetType = NetworkType.NETWORK_UNKNOWN;

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            // 首先查询Wi-Fi是否联接
            final NetworkInfo wifi = connectivity.
                    getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifi != null && wifi.isConnectedOrConnecting()) {
                curNetType = NetworkType.NETWORK_WIFI;
            } else {
                // 在通过其他移动网络查询
                NetworkInfo mobile = connectivity.getActiveNetworkInfo();

                if (mobile == null) { // 无网络或不可用状态--没有网络
                    curNetType = NetworkType.NETWORK_UNKNOWN;
                } else {
                    // 当前网络为有网络状态
                    if (mobile.getType() == ConnectivityManager.TYPE_MOBILE) {
                        int subType = mobile.getSubtype();
                        AppLog.logInfo("cover", "getNetType_subType:" + subType);
                        switch (subType) {
                            case 0x00000007:// TelephonyManager.NETWORK_TYPE_1xRTT:
                            case 0x00000001: // TelephonyManager.NETWORK_TYPE_GPRS:
                            case 0x00000005: // TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case 0x00000002: // TelephonyManager.NETWORK_TYPE_EDGE:
                                curNetType = NetworkType.NETWORK_2G;// 2g网络
                                break;
                            default:
                                curNetType = NetworkType.NETWORK_3G;// 3g网络
                                break;
                        }
                    } else if (mobile.getType() == ConnectivityManager.TYPE_WIFI) {
                        curNetType = NetworkType.NETWORK_WIFI;
                    } else {// 无网络
                        curNetType = NetworkType.NETWORK_UNKNOWN;
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only printed, and the type set so far is returned, normally
            // NETWORK_UNKNOWN; shouldLoadCover treats that value as "not 2G".
            e.printStackTrace();
        }

        return curNetType;
    }

    /**
     *
     * 判断是否加载闪屏封面
     *
     * @return true:可以加载闪屏 false：不能加载闪屏
     */
    public static boolean shouldLoadCover() {
        final Context appContext = NewsApplication.getAppContext();
        final AppPreferencesImpl prefs = (AppPreferencesImpl) AppPreferencesHolder.getInstance();
        boolean isWifiConnected;
        // When the switch is off, NETWORK_UNKNOWN also passes this check, so a device with no
        // network at all is not rejected here.
        if (prefs.needsViewModeSwitch()) {
            // 如果开关打开，只要网络不是Wifi就不下载闪屏
            isWifiConnected = Utils.isWifiConnected(appContext);
        } else {
            // 如果开关关闭，2G网络就不下载闪屏
            isWifiConnected = getNetworkType(appContext) != NetworkType.NETWORK_2G;
        }     
        
        // Screen density decides the rest: the network result stands only if densityDpi exceeds
        // 160. For example, a 160 dpi screen on Wi-Fi returns false, while a 240 dpi screen
        // returns true.
        final WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);

        if (isWifiConnected) {
            if (metric.densityDpi > 160) {
                isWifiConnected = true;
            } else {
                isWifiConnected = false;
            }
        }


        AppLog.logInfo("CoverManager", "metrics.densityDpi:"
                + metric.densityDpi + " isLoad:" + isWifiConnected);
        return isWifiConnected;
    }

    /**
     * 请求封面数据
     *
     * @param handler
     *            回调处理
     */
    public static void requestCover(Handler handler) {
        // Queues a GET cover request on the shared Volley queue and returns at once; results
        // arrive later through the two listeners. With a null handler, a successful response
        // downloads the image in the background and errors are discarded.
        CoverRequest request = new CoverRequest(createSuccessListener(handler), createErrorListener(handler));

        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * 成功的回调
     *
     * @param handler
     * @return
     */
    private static Response.Listener<String> createSuccessListener(final Handler handler) {
        return new CoverResponseListener(handler);
    }
    /**
     * 失败的回调
     *
     * @param handler
     * @return
     */
    private static Response.ErrorListener createErrorListener(final Handler handler) {
        return new CoverErrorListener(handler);
    }

    /**
     * 加载封面图片
     *
     * @param coverList
     */
    public static void loadCoverImage(final ArrayList<CoverItem> coverList, ImageView imageView, boolean isShowBackground, DataReadyListener dataReadyListener) {
        // Uses only the first list entry, and only if its URL is not empty. A disc-cached copy is
        // shown and reported at once; otherwise the image is fetched, and CoverImageLoadListener
        // reports it when it arrives. Entries after the first are looped over but never handled.
        int count = coverList.size();
        // cacheOnDisc keeps the downloaded file in the disc cache, which is what lets
        // loadLocalImage and isImageDownloaded later find it by URL.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer()).build();

        // When no target view is given, as in the background download after a response, a
        // throwaway ImageView is created so the loader still downloads and disc-caches the
        // picture.
        if (imageView == null) {
            imageView = new ImageView(NewsApplication.getInstance().getApplicationContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
        }

        // 将数据逐一读取并转换
        for (int i = 0; i < count; ++i) {
            CoverItem cover = coverList.get(i);
            if (!cover.isImageUrlEmpty()) {
                // 只处理第一个封面的图片
                if (i == 0) {
                    AppLog.logInfo("cover", "downCoverPics cover.getCoverimageurl():" + cover.getImageUrl());
                    if (loadLocalImage(cover.getImageUrl(), imageView, true)) {
                        AppLog.logInfo("cover", "downCoverPics cover.getCoverimageurl() if ......:");
                        if (dataReadyListener != null) {
                            dataReadyListener.onDataReady(cover);
                        }
                    } else {
                        AppLog.logInfo("cover", "downCoverPics cover.getCoverimageurl() else.....:");
                        ImageLoader.getInstance().displayImage(cover.getImageUrl(), imageView, options, new CoverImageLoadListener(imageView, dataReadyListener, cover));
                    }
                }
            }
        }
    }

    /**
     * 显示本地缓存的封面图片
     *
     * @param coverList
     */
    public static void showLocalCover(final ArrayList<CoverItem> coverList, ImageView imageView, DataReadyListener dataReadyListener) {
        // Shows the first cover from the disc cache only, with no download. On a hit it sets the
        // image and tells the listener; on a miss it shows the bundled default_cover and does not
        // call the listener. A null imageView or an empty first URL does nothing.
        int count = coverList.size();
        if(imageView != null){
            // 将数据逐一读取并转换
            for (int i = 0; i < count; ++i) {
                CoverItem cover = coverList.get(i);
                if (!cover.isImageUrlEmpty()) {
                    // 只处理第一个封面的图片
                    if (i == 0) {
                        AppLog.logInfo("cover", "onlySetLocalCover cover.getCoverimageurl():" + cover.getImageUrl());
                        // Passes false, so CoverBlurManager gets the background flag off for this
                        // offline display.
                        if (loadLocalImage(cover.getImageUrl(), imageView, false)) {
                            if (dataReadyListener != null) {
                                dataReadyListener.onDataReady(cover);
                            }
                        }else {
                            imageView.setImageResource(R.drawable.default_cover);
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the disc-cache file for the URL key, takes the bitmap from the weak map or decodes the
     * file, passes it to CoverBlurManager, sets it on the view and returns true. It returns false
     * when the file is missing, the decode yields null, or the decode throws, including
     * OutOfMemoryError.
     */
    private static boolean loadLocalImage(final String key,
            final ImageView imgView, boolean isShowBackground) {// 先从磁盘读取，然后对图片进行处理，然后再设置给控件
        File cachePath = ImageLoader.getInstance().getDiscCache().get(key);
        boolean isOk= false;
        if (cachePath!=null && cachePath.exists()) {
            Bitmap bm = null;
            try {
                // The map is created on first use; releaseImages sets it back to null, so the
                // first lookup after a release always decodes the file again.
                if (imageCache == null) {
                    bm = BitmapFactory.decodeFile(cachePath.getAbsolutePath());
                    imageCache = new HashMap<String, WeakReference<Bitmap>>();
                    imageCache.put(key, new WeakReference<Bitmap>(bm));
                } else if (imageCache.containsKey(key)
                        && imageCache.get(key) != null
                        && imageCache.get(key).get() != null) {
                    // A weak entry survives only while something else holds the bitmap, such as
                    // the ImageView it was set on; once it has been collected, the else branch
                    // decodes the file again and replaces the entry.
                    bm = imageCache.get(key).get();
                } else {
                    bm = BitmapFactory.decodeFile(cachePath.getAbsolutePath());
                    imageCache.put(key, new WeakReference<Bitmap>(bm));
                }
                
                if (bm != null) {
                    CoverBlurManager.getInstance().updateCover(bm, key, isShowBackground);

                    imgView.setImageBitmap(bm);
                    isOk = true;
                }

            } catch (Exception e) {
                isOk = false;
                e.printStackTrace();
            } catch(OutOfMemoryError e){
                isOk = false;
                e.printStackTrace();
            }
        }else{
            isOk = false;
        }
        AppLog.logInfo("cover", "setLocaImg.isOk:" + isOk + " url:" + key);

        return isOk;
    }

    /**
     * 释放封面图片
     */
    public static void releaseImages() {
        // Recycles every bitmap still reachable through the weak map, then drops the map. Call it
        // only once no view still draws these bitmaps, because drawing a recycled bitmap fails.
        if (imageCache != null && imageCache.values() != null) {
            for (WeakReference<Bitmap> weakReference : imageCache.values()) {
                if (weakReference != null && weakReference.get() != null
                        && !weakReference.get().isRecycled()) {
                    weakReference.get().recycle();
                    AppLog.logInfo("cover", "release,weakReference.get().recycle()!!!!!!");
                }
            }

            imageCache.clear();
            imageCache = null;
        }
    }

    /**
     * 判断图片是否下载完成
     *
     * @param coverList
     */
    public static boolean isImageDownloaded(final ArrayList<CoverItem> coverList) {
        // Checks only whether the first cover's URL has a file in the disc cache; a null or empty
        // list gives false. The file is neither decoded nor validated.
        boolean isOk = false;
        if (coverList != null && coverList.size() > 0) {
            CoverItem coverEntity = coverList.get(0);
            String imgUrl = coverEntity.getImageUrl();
            File cachePath = ImageLoader.getInstance().getDiscCache()
                    .get(imgUrl);
            isOk = cachePath != null && cachePath.exists();
        }
        AppLog.logInfo("cover", "isImgDownFinished.isOk:" + isOk);
        return isOk;
    }

    /**
     * 获取最新封面数据
     *
     * @return
     */
    public static ArrayList<CoverItem> getLastCover() {
        // Rebuilds cover items from the raw JSON that saveCover stored under "cover_data". It
        // returns null when nothing was saved. If "data" or "cover" is missing, the resulting
        // NullPointerException is caught and null is returned, because the list is created only
        // after both lookups succeed.
        ArrayList<CoverItem> list = null;
        String json = StoreProvider.getPreferences().getString("cover_data", null);
        if (json != null) {
            try {
                JSONObject coverObj = new JSONObject(json);
                JSONObject data = coverObj.optJSONObject("data");
                JSONArray covers = data.optJSONArray("cover");

                int count = covers.length();
                list = new ArrayList<CoverItem>();
                for (int index = 0; index < count; index++) {
                    CoverItem item = new CoverItem(covers.getJSONObject(index));
                    list.add(item);
                }
            } catch (Exception e) {
                // 解析中途出错时保留已解析的封面
                e.printStackTrace();
            }
        }

        AppLog.logInfo("cover", "getLastCover cover:" + json);
        return list;
    }

    /**
     * 保存封面数据
     *
     * @param ctx
     * @param json
     */
    public static void saveCover(final Context ctx, final String json) {
        AppLog.logInfo("cover", "saveCover");
        final Preferences prefs = StoreProvider.getPreferences();
        // Stores the whole response text rather than the parsed items, so getLastCover parses it
        // again on every call.
        prefs.putString("cover_data", json);
        prefs.commit();
    }



}
