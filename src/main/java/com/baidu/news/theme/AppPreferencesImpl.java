/*
 * Implements the settings service on the preference store from StoreProvider. Each setting has its
 * own key, and every setter commits immediately, so values survive restarts. A few values are
 * derived rather than stored: the clock-based theme, the image restriction from the live network,
 * and the title size from a stored flag. Cache sizing and clearing run as CacheSizeTask and
 * CacheClearThread. They are held in fields, so a new request, cancelCacheTasks or release() can
 * drop the previous one. Version checks go through the shared Volley queue and come back into
 * handleVersionJson. Feedback upload runs FeedbackTask on a new thread.
 */
package com.baidu.news.theme;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.android.volley.Response;
import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.ui.LocationController;
import com.baidu.news.update.UpdateCallback;
import com.baidu.news.update.VersionCheckRequest;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferencesImpl implements AppPreferences {
    /**
     * Set by the first instance constructed after a release, and cleared again by release().
     */
    private static AppPreferencesImpl instance = null;

    /**
     * Log tag, also used by CacheClearThread.
     */
    static final String TAG = AppPreferencesImpl.class.getSimpleName();

    /**
     * Package-visible so CacheClearThread can send its broadcast; it also serves resource lookups
     * and package checks here.
     */
    Context context;

    /**
     * Counts constructions since the last release(). Zero decides whether the constructor reads
     * the first-boot flag.
     */
    private static volatile int instanceCount = 0;

    /**
     * Current size computation, or null. It is replaced on each size request and nulled by
     * clearCache, cancelCacheTasks and release().
     */
    private CacheSizeTask cacheSizeTask = null;

    /**
     * Current clear thread, or null. It is replaced on each clearCache call and nulled by
     * cancelCacheTasks and release().
     */
    private CacheClearThread clearCacheTask = null;

    /**
     * Read from app_first_boot, with a default of true; release() resets it to false.
     */
    private boolean firstBoot = false;

    /**
     * Assigned in both constructor branches, before any accessor can run.
     */
    private Preferences preferences = null;

    /**
     * The first-boot flag is read only while instanceCount is 0, that is, by the first instance
     * after a release. Instances created later take the store but do not read that flag.
     */
    AppPreferencesImpl(Context context) {
        this.context = context;
        synchronized (this) {
            if (instance == null) {
                instance = this;
            }
        }
        if (instanceCount == 0) {
            initPreferences();
        } else {
            preferences = StoreProvider.getPreferences();
        }
        // The count goes up only after the store is assigned, so the first instance sees 0 and
        // later ones take the else branch.
        instanceCount++;
    }

    /**
     * Parses the version-check body into a SoftwareUpdate and hands it to the callback. A
     * malformed body throws JSONException out to VersionResponseListener, which reports it through
     * onError.
     */
    void handleVersionJson(String resultStr, UpdateCallback listener)
            throws JSONException {
        AppLog.logDetail(TAG, "hanldeCheckAppVersion.json." + resultStr);
            JSONObject resultObj = new JSONObject(resultStr);

        SoftwareUpdate update = new SoftwareUpdate(resultObj);

        NetworkType type = NetworkMonitorProvider.getInstance().getNetworkType();
        // The callback receives videoApp as null when the com.baidu.video package is already
        // installed or the network is 2G.
        if (Utils.isAppInstalled(context, "com.baidu.video")
                || type.equals(NetworkType.TwoG)) {
            update.videoApp = null;
        }
        // A null callback is allowed; in that case the update is built and then dropped.
        if (listener != null) {
            listener.onUpdateInfo(update);
        }
    }

    private void initPreferences() {
        preferences = StoreProvider.getPreferences();

        firstBoot = preferences.getBoolean("app_first_boot", true);
    }

    /**
     * Sets both cache tasks inactive and drops them. It then resets instanceCount, so the next
     * constructed instance reads app_first_boot again, and clears the static instance.
     */
    @Override
    public void release() {
        if (cacheSizeTask != null) {
            cacheSizeTask.setRunning(false);
            cacheSizeTask = null;
        }

        if (clearCacheTask != null) {
            clearCacheTask.setActive(false);
            clearCacheTask = null;
        }

        instanceCount = 0;
        firstBoot = false;

        instance = null;
    }

    /**
     * Logs the exception text under its own tag, then reports failure by calling onFailure with
     * null.
     */
    void handleUploadFailure(Runnable task, FeedbackCallback listener, Exception exception) {
        AppLog.logDetail("UploadFeedbackTask", "upload log exception = " + exception.toString());
        listener.onFailure(null);
    }

    /**
     * Keeps a single size task: any previous one has its running flag cleared and is dropped
     * before a new CacheSizeTask starts with this listener.
     */
    @Override
    public void doCacheSizeStatistics(CacheSizeListener listener) {

        AppLog.logDetail(TAG, "doCacheSizeStatistics");

        if (cacheSizeTask != null) {
            cacheSizeTask.setRunning(false);
            cacheSizeTask = null;
        }

        cacheSizeTask = new CacheSizeTask(this, listener);
        cacheSizeTask.start();
    }

    @Override
    public void clearCache(CacheClearListener listener) {

        AppLog.logDetail(TAG, "clearCache");
        // 停止size计算
        if (cacheSizeTask != null) {
            cacheSizeTask.setRunning(false);
            cacheSizeTask = null;
        }

        // A previous clear thread is marked inactive and replaced, not waited for, so only the
        // newest one is referenced here.
        if (clearCacheTask != null) {
            clearCacheTask.setActive(false);
            clearCacheTask = null;
        }

        clearCacheTask = new CacheClearThread(this, listener);
        clearCacheTask.start();
    }

    /**
     * Gathers the device MAC id, the network name, the location as province,city,county and the
     * location id on the calling thread. It then runs FeedbackTask with the callback on a new
     * thread and returns at once.
     */
    @Override
    public void uploadFeedbackLog(FeedbackCallback listener, String contacter, String mail) {
        String mac = Utils.getDeviceMacId(context);

        LocationController lc = LocationController.getInstance();

        FeedbackTask feedbackTask = new FeedbackTask(this, listener, mac,
                contacter, mail, networkTypeName(NetworkMonitorProvider.getInstance().getNetworkType()),
                cat(lc.getLogProvince(), lc.getLogCity(), lc.getLogCounty()), lc.getLocationId() 
                );

        new Thread(feedbackTask).start();
    }

    /**
     * String.valueOf and StringBuilder.append both write a null part as the text null; for
     * example, ("A", "B", null) gives A,B,null.
     */
    private String cat(String province, String city, String county) {
        return new StringBuilder(String.valueOf(province)).append(",")
                .append(city).append(",").append(county).toString();
    }

    /**
     * Labels only 2G, 3G, Wi-Fi and no connection; any other type, null included, gives unknown.
     */
    private String networkTypeName(NetworkType type) {
        return type == NetworkType.TwoG ? "2G" : type == NetworkType.ThreeG ? "3G" : type == NetworkType.Wifi ? "Wifi" : type == NetworkType.NotReachable ? "disable" : "unknown";
    }

    /**
     * Sends the installed version name with platform android through the shared Volley queue and
     * returns at once. The outcome reaches the callback through VersionResponseListener or
     * VersionErrorListener.
     */
    @Override
    public void checkAppVersion(UpdateCallback listener) {
        AppLog.logDetail(TAG, "checkAppVersion");
        String lastestVersion = Utils.getAppVersionName(context);

        VersionCheckRequest versionRequest = new VersionCheckRequest(lastestVersion, "android", newVersionListener(listener, lastestVersion, "android"),
                newVersionErrorListener(listener, lastestVersion, "android"));

        RequestQueueHolder.getRequestQueue().add(versionRequest);
    }

    /**
     * The listener holds this instance, so a successful body is parsed by handleVersionJson.
     */
    private Response.Listener<String> newVersionListener(final UpdateCallback listener,
            final String curVersion, final String platform) {

        return new VersionResponseListener(this, listener);
    }

    private Response.ErrorListener newVersionErrorListener(final UpdateCallback listener, final String curVersion, final String platform) {
        return new VersionErrorListener(this, listener);
    }

    /**
     * Does the same teardown as the start of clearCache but starts nothing, and does nothing when
     * both fields are already null.
     */
    @Override
    public void cancelCacheTasks() {
        // 停止size计算
        if (cacheSizeTask != null) {
            cacheSizeTask.setRunning(false);
            cacheSizeTask = null;
        }

        if (clearCacheTask != null) {
            clearCacheTask.setActive(false);
            clearCacheTask = null;
        }

    }

    @Override
    public int getTextFontSize() {
        return preferences.getInt("text_font_new", 2);
    }

    /**
     * Only a stored 0 means NIGHT. The default 1 and any other stored number read as LIGHT, which
     * matches the 1/0 encoding in setViewMode.
     */
    @Override
    public Theme getViewMode() {
        int mode = preferences.getInt("view_mode", 1);
        return mode == 0 ? Theme.NIGHT : Theme.LIGHT;
    }

    @Override
    public void setTextFontSize(int font) {
        preferences.putInt("text_font_new", font);
        preferences.commit();
    }

    @Override
    public void setViewMode(Theme newsViewPattern) {
        // LIGHT stores 1; every other value, null included, stores 0, which getViewMode reads back
        // as NIGHT.
        int mode = newsViewPattern == Theme.LIGHT ? 1 : 0;
        preferences.putInt("view_mode", mode);
        preferences.commit();
    }

    @Override
    public void setAutoViewMode(boolean auto) {
        preferences.putBoolean("auto_view_mode", auto);
        preferences.commit();
    }

    @Override
    public boolean isAutoViewMode() {
        return preferences.getBoolean("auto_view_mode", false);
    }

    @Override
    public Theme getCurrentViewMode() {
        // Ignores the stored mode and uses the device clock: hours 7 through 20 give LIGHT. For
        // example, 20:59 is LIGHT, while 21:00 and 06:59 are NIGHT. The literal 07 is octal, but
        // its value is 7.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return (hour < 21 && hour >= 07) ? Theme.LIGHT : Theme.NIGHT;
    }

    @Override
    public boolean isUserChangeViewMode() {
        return preferences.getBoolean("user_change_view_mode", false);
    }

    @Override
    public void setUserChangeViewMode(boolean change) {
        preferences.putBoolean("user_change_view_mode", change);
        preferences.commit();
    }

    @Override
    public boolean isUserChangeDisplayMode() {
        return preferences.getBoolean("user_change_display_mode", false);
    }

    @Override
    public void setUserChangeDisplayMode(boolean change) {
        preferences.putBoolean("user_change_display_mode", change);
        preferences.commit();
    }

    /**
     * The third-party token, uid, openid and expiry strings all read as null when never stored.
     */
    @Override
    public String getSinaToken() {
        return preferences.getString("sina_token",null);
    }

    @Override
    public void setSinaToken(String mToken) {
        preferences.putString("sina_token", mToken);
        preferences.commit();
    }

    @Override
    public String getTencentToken() {
        return preferences.getString("tencent_token",null);
    }

    @Override
    public String getSinaExpireIn() {
        return preferences.getString("sina_expire_in",null);
    }

    @Override
    public void setSinaExpireIn(String mExpires_in) {
        preferences.putString("sina_expire_in", mExpires_in);
        preferences.commit();
        
    }

    @Override
    public void setSinaUid(String uid) {
        preferences.putString("sina_uid", uid);
        preferences.commit();
        
    }

    @Override
    public String getSinaUid() {
        return preferences.getString("sina_uid",null);
    }

    @Override
    public String getTencentOpenid() {
        return preferences.getString("tencent_openid",null);
    }

    @Override
    public boolean isDoubleCloseEnabled() {
        return preferences.getBoolean("key_double_close_enable", false);
    }

    @Override
    public void setDoubleCloseEnabled(boolean enabled) {
        preferences.putBoolean("key_double_close_enable", enabled);
        preferences.commit();
    }

    @Override
    public boolean isSlippingEnabled() {
        return preferences.getBoolean("key_slipping_enable", true);
    }

    @Override
    public void setSlippingEnabled(boolean enabled) {
        preferences.putBoolean("key_slipping_enable", enabled);
        preferences.commit();
    }

    /**
     * Push is on by default, as are slipping, push ring and comment tips; most other flags here
     * default to false.
     */
    @Override
    public boolean isNewsPushEnabled() {
        return preferences.getBoolean("key_news_push_enable", true);
    }

    @Override
    public void setNewsPushEnabled(boolean isOn) {
        preferences.putBoolean("key_news_push_enable", isOn);
        preferences.commit();        
    }

    @Override
    public void setForegroundTime(long time) {
        preferences.putLong("key_app_foreground_time",time);
        preferences.commit();        
    }

    @Override
    public long getAppForegroundTime() {
        return preferences.getLong("key_app_foreground_time", 0L);
    }

    @Override
    public boolean isShortcutCreated() {
        return preferences.getBoolean("create_shortcut", false);
    }

    @Override
    public void createShortcut() {
        preferences.putBoolean("create_shortcut", true);
        preferences.commit();
    }


    /**
     * Example: with Wi-Fi-only images on, a 3G network and an unchanged display mode, the result
     * is true. On Wi-Fi the result is true only if the display mode is 2, and that read can
     * rewrite a stored 1.
     */
    @Override
    public boolean needsViewModeSwitch() {
        return (isLoadImageRestricted() && !isUserChangeDisplayMode()) || (getNewsListDisplayMode() == 2);
    }

    @Override
    public boolean isLoadImageRestricted() {
        // Combines a stored option with the live network type, so the result can change between
        // calls without any setting changing.
        return isLoadImageOnlyWifi() && isMobileNetwork();
    }

    /**
     * Only 2G and 3G count as mobile; Wi-Fi, no connection and any other type return false.
     */
    private boolean isMobileNetwork() {
        NetworkMonitor monitor = NetworkMonitorProvider.getInstance();
        return monitor.getNetworkType() == NetworkType.ThreeG
                || monitor.getNetworkType() == NetworkType.TwoG;
    }

    @Override
    public boolean isLoadImageOnlyWifi() {
        return preferences.getBoolean("key_loadimage_only_wifi_new", false);
    }

    @Override
    public void setLoadImageOnlyWifi(boolean loadWifi) {
        preferences.putBoolean("key_loadimage_only_wifi_new", loadWifi);
        preferences.commit();
    }

    @Override
    public void setPushReceCount(int t) {
        boolean ret1 = preferences.putInt("key_push_rece_count", t);
        boolean ret2 = preferences.commit();
        // Logs the boolean results of put and commit, which show whether the value reached
        // storage.
        Log.d(TAG, "setPushReceCount putFlag=" + ret1 + "=comitFlag=" + ret2);
    }

    @Override
    public int getPushReceCount() {
        return preferences.getInt("key_push_rece_count", 0);
    }

    @Override
    public void setUserInfoChangeId(boolean change) {
        preferences.putBoolean("key_user_info_change_id", change);
        preferences.commit();
    }

    @Override
    public boolean isUserGuideTagSub() {
        return preferences.getBoolean("key_user_guide_tag_sub", false);
    }

    @Override
    public void setUserGuideTagSub(boolean isShow) {
        preferences.putBoolean("key_user_guide_tag_sub", isShow);
        preferences.commit();
    }

    @Override
    public boolean isUserGuideRightMenu() {
        return preferences.getBoolean("key_user_guide_right_menu", false);
    }

    @Override
    public void setUserGuideRightMenu(boolean isShow) {
        preferences.putBoolean("key_user_guide_right_menu", isShow);
        preferences.commit();
    }

    @Override
    public boolean isUserGuideTag() {
        return preferences.getBoolean("key_user_guide_tag", false);
    }

    @Override
    public void setUserGuideTag(boolean isShow) {
        preferences.putBoolean("key_user_guide_tag", isShow);
        preferences.commit();        
    }

    @Override
    public void setUserGuideChannel(boolean isShow) {
        preferences.putBoolean("key_user_guide_channel", isShow);
        preferences.commit();        
    }

    @Override
    public boolean isChannelGuideShown() {
        return preferences.getBoolean("key_user_guide_channel", false);
    }
    
    @Override
    public void setUserGuideTagCenter(boolean isShow) {
        preferences.putBoolean("key_user_guide_tag_center", isShow);
        preferences.commit();
    }
    
    @Override
    public boolean isTagCenterGuideShown() {
        return preferences.getBoolean("key_user_guide_tag_center", false);
    }
    
    @Override
    public int getAppStartTimes() {
        return preferences.getInt("key_app_start_times", 0);
    }
    
    /**
     * Keeps the count below Integer.MAX_VALUE - 1, so count + 1 never overflows; the highest
     * stored value is Integer.MAX_VALUE - 1. While key_first_into_detail is true (its default),
     * every call adds one. Once that flag is false, a count of 0 stays 0 and a positive count
     * still grows; for example, 3 becomes 4.
     */
    @Override
    public void incrementAppStartTimes() {
        int count = getAppStartTimes();
            if (count < Integer.MAX_VALUE - 1) {
                if (preferences.getBoolean("key_first_into_detail",true)) {
                    preferences.putInt("key_app_start_times", count+1);
                    preferences.commit();
                } else if (count != 0) {
                    preferences.putInt("key_app_start_times", count+1);
                    preferences.commit();
                }
            }
    }

    @Override
    public void setPushRegisteredToken(String token) {
      preferences.putString("key_push_rigistered_token", token);
      preferences.commit();
    }

    @Override
    public String getPushRegisteredToken() {
      return preferences.getString("key_push_rigistered_token", null);
    }

    @Override
    public void setPushTokenResended(boolean resended) {
        preferences.putBoolean("key_push_token_resended", resended);
        preferences.commit();
    }

    @Override
    public boolean isPushTokenResended() {
        return preferences.getBoolean("key_push_token_resended", false);
    }

    @Override
    public void setFirstInstallTime(long times) {
        preferences.putLong("key_first_install_time", times);
        preferences.commit();
    }

    @Override
    public long getFirstInstallTime() {
        return preferences.getLong("key_first_install_time", 0L);
    }

    @Override
    public void setFirstInstallVersion(String version) {
        preferences.putString("key_first_install_version", version);
        preferences.commit();
    }

    @Override
    public String getFirstInstallVersion() {
        return preferences.getString("key_first_install_version", null);
    }

    /**
     * Each filter gets its own prefixed key; for example, the key sports reads key_filter3_sports.
     * An unknown filter reads false.
     */
    @Override
    public boolean isFilterEnabled(String key) {
        return preferences.getBoolean("key_filter3_"+key, false);
    }

    @Override
    public void setFilterEnabled(String key, boolean enabled) {
        preferences.putBoolean("key_filter3_"+key, enabled);
        preferences.commit();        
    }

    /**
     * Stores a formatted string, not the millis. The format is month, the localized month label,
     * day, the localized day label, then 24-hour kk:mm. With type 2 and key hot the entry is
     * 2_hot, and saving the same pair again overwrites it.
     */
    @Override
    public void saveTimeRecord(int type, String key, long timeMillis) {
        String timestr = DateFormat.format("M"+context.getString(R.string.monthStr)+"d"+context.getString(R.string.dateStr)+" kk:mm", timeMillis).toString(); 
        preferences.putString(type+ "_" + key, timestr);
        preferences.commit();       
    }
    
    @Override
    public String getKeyedValue(int type, String key) {
        // Shares the type_key scheme with saveTimeRecord; a missing entry reads as an empty
        // string, not null.
        return preferences.getString(type+ "_" + key, "");
    }

    @Override
    public void setAppStartTime(long time) {
        preferences.putLong("key_app_start_time", time);
        preferences.commit();
    }
    
    @Override
    public long getAppStartTime() {
        return preferences.getLong("key_app_start_time",0L);
        
    }

    @Override
    public void setLatestNewVersion(String newVersion) {
        preferences.putString("key_app_lastest_new_version", newVersion);
        preferences.commit();
    }

    /**
     * The latest and last version names read as an empty string when unset, while the install
     * version reads as null.
     */
    @Override
    public String getLatestNewVersion() {
        return preferences.getString("key_app_lastest_new_version","");
    }

    @Override
    public void setUpdateRemindTime(int remindtime) {
        preferences.putInt("KEY_APP_UPDATE_REMIND_TIME", remindtime);
        preferences.commit();       
    }

    @Override
    public int getUpdateRemindTime() {
        return preferences.getInt("KEY_APP_UPDATE_REMIND_TIME",0);
    }

    @Override
    public void setAppUpdating(boolean isUpdating) {
        preferences.putBoolean("KEY_APP_IS_UPDATEING",isUpdating);
        preferences.commit();
        
    }

    @Override
    public boolean isAppUpdating() {
        return preferences.getBoolean("KEY_APP_IS_UPDATEING", false);
    }

    @Override
    public void setLastAppVersion(String lastVersion) {
        preferences.putString("KEY_APP_LAST_VERSION", lastVersion);
        preferences.commit();
    }

    @Override
    public String getLastAppVersion() {
        return preferences.getString("KEY_APP_LAST_VERSION", "");
    }

    @Override
    public String getTencentQqCenterToken() {
        return preferences.getString("tencent_qq_center_token",null);
    }

    @Override
    public void setTencentQqCenterToken(String mToken) {
        preferences.putString("tencent_qq_center_token", mToken);
        preferences.commit(); 
    }

    @Override
    public void setTencentQqCenterOpenid(String openid) {
        preferences.putString("tencent_qq_center_openid", openid);
        preferences.commit();         
    }

    @Override
    public void setTencentQqCenterExpiresIn(String expiresIn) {
        preferences.putString("tencent_qq_center_expiresIn", expiresIn);
        preferences.commit();         
    }
    
    @Override
    public String getTencentQqCenterOpenid() {
        return preferences.getString("tencent_qq_center_openid",null);
    }

    @Override
    public String getTencentQqCenterExpiresIn() {
        return preferences.getString("tencent_qq_center_expiresIn",null);
    }

    @Override
    public int getAppEnv() {
        // Reads 1 when no environment value has been stored.
        return preferences.getInt("KEY_APP_ENV", 1);
    }


    /**
     * Each read and write of this flag is logged under the pushring tag.
     */
    @Override
    public boolean isPushRingEnabled() {
        boolean isEnable = preferences.getBoolean("key_news_push_ring_enable", true);
        AppLog.logDetail("pushring","get:" + isEnable);
        return isEnable;
    }

    @Override
    public void setPushRingEnabled(boolean isOn) {
        AppLog.logDetail("pushring","set:" + isOn);
        preferences.putBoolean("key_news_push_ring_enable", isOn);
        preferences.commit();
    }

    /**
     * A missing key gives 0. A stored 1 is treated as 0 and written back, so this getter can
     * commit to the store. For example, a stored 1 returns 0 and leaves 0 stored, while a stored 2
     * returns 2.
     */
    @Override
    public int getNewsListDisplayMode() {
        int displayMode = 0;
        if (preferences.contains("newslist_display_mode")) {
            displayMode = preferences.getInt("newslist_display_mode", 0);
            // mode 1 is no longer stored; it is migrated to 0
            if (displayMode == 1) {
                displayMode = 0;
                setNewsListDisplayMode(displayMode);
            }
        }
        return displayMode;
    }

    @Override
    public void setNewsListDisplayMode(int displayMode) {
        // Turns 1 into 0 before storing, so 1 is never persisted; every other value is stored as
        // given.
        if (displayMode == 1) {
            displayMode = 0;
        }
        preferences.putInt("newslist_display_mode", displayMode);
        preferences.commit();
    }

    @Override
    public void setNewsListDisplayModeLast(int displayMode) {
        preferences.putInt("newslist_display_mode_last", displayMode);
        preferences.commit();        
    }
    
    @Override
    public int getNewsListDisplayModeLast() {
        // Unlike the current mode, this value defaults to 1 and is stored without the 1-to-0
        // rewrite.
        return preferences.getInt("newslist_display_mode_last",1);
    }

    @Override
    public boolean isAutoShareMode() {
        return preferences.getBoolean("auto_share_mode", false);
    }

    @Override
    public boolean isVoicePageTurn() {
        return preferences.getBoolean("voice_page_turn", false);
    }

    @Override
    public void setVoicePageTurn(boolean isOn) {
        preferences.putBoolean("voice_page_turn", isOn);
        preferences.commit();
    }

    @Override
    public boolean isCommentTipsOn() {
        return preferences.getBoolean("comment_tips_turn", true);
    }

    @Override
    public void setCommentTipsOn(boolean isOn) {
        preferences.putBoolean("comment_tips_turn", isOn);
        preferences.commit();
    }

    @Override
    public boolean isCoverSupported() {
        // The answer is fixed; setCoverShown still records cover_shown separately.
        return true;
    }

    @Override
    public void setCoverShown(boolean isCoverShown) {
        preferences.putBoolean("cover_shown", isCoverShown);
        preferences.commit();
    }

    @Override
    public float getTitleFontSize() {
        int flag = getTitleFontSizeFlag();
        float fontSize;
        // A flag of 0 gives 16 and 2 gives 20; 1, and any unexpected flag such as 5, falls to the
        // default of 18.
        switch (flag) {
            case 0:
                fontSize = 16.0F;
                break;
            case 2:
                fontSize = 20.0F;
                break;
            case 1:
            default:
                fontSize = 18.0F;
                break;
        }
        return fontSize;
    }

    @Override
    public int getTitleFontSizeFlag() {
        // The fallback comes from an integer resource, so the default can differ by resource
        // configuration, while a stored flag always takes precedence.
        int defaultFlag = context.getResources().getInteger(R.integer.default_newslistitem_title_flag);
        return preferences.getInt("newslist_title_fontsize_flag", defaultFlag);
    }

    @Override
    public void setTitleFontSizeFlag(int flag) {
        preferences.putInt("newslist_title_fontsize_flag", flag);
        preferences.commit();
    }
    
    @Override
    public void setUserIdentifyItems(ArrayList<String> identify) {
        preferences.putStringList("user_identify_items", identify);
        preferences.commit();
    }
    
    @Override
    public ArrayList<String> getUserIdentifyItems() {
       // Returns null when no list has been stored.
       return preferences.getStringList("user_identify_items", null);
    }
    
    @Override
    public void hideChosenBind() {
        preferences.putBoolean("show_chosen_bind", false);
        preferences.commit();
    }

    @Override
    public boolean isCoverOpened() {
        return preferences.getBoolean("is_cover_opened", false);
    }

    @Override
    public boolean isLeftUserGuideShown() {
        return preferences.getBoolean("is_left_user_guide_shown", false);
    }

    @Override
    public boolean isMainUserGuideShown() {
        return preferences.getBoolean("is_main_user_guide_shown", false);
    }

    @Override
    public void setMainUserGuideShown(boolean isShown) {
        preferences.putBoolean("is_main_user_guide_shown", isShown);
        preferences.commit();
    }

    @Override
    public String getVideoSystemCpuType() {
        return preferences.getString("video_system_cpu_type", null);
    }

    /**
     * Returns its argument after committing, so callers can store and use the value in one
     * expression.
     */
    @Override
    public String setVideoSystemCpuType(String cpuType) {
        preferences.putString("video_system_cpu_type", cpuType);
        preferences.commit();
        return cpuType;
    }

    @Override
    public boolean isVideoSoDownloaded() {
        return preferences.getBoolean("video_is_so_downloaded", false);
    }

    @Override
    public void setVideoSoDownloaded(boolean isDownloaded) {
        preferences.putBoolean("video_is_so_downloaded", isDownloaded);
        preferences.commit();
    }

    @Override
    public String getVideoSoDownloadUrl() {
        return preferences.getString("video_so_download_url", null);
    }

    @Override
    public void setVideoSoDownloadUrl(String soUrl) {
        preferences.putString("video_so_download_url", soUrl);
        preferences.commit();
    }

    @Override
    public String getVideoLibJarVersion() {
        return preferences.getString("video_lib_jar_version", null);
    }

    @Override
    public void setVideoLibJarVersion(String libVersion) {
        preferences.putString("video_lib_jar_version", libVersion);
        preferences.commit();
    }

    @Override
    public boolean isUserHomeSet() {
        return preferences.getBoolean("user_home_setted", false);
    }

    @Override
    public void setUserHomeSet(boolean isHomeSet) {
        preferences.putBoolean("user_home_setted", isHomeSet);
        preferences.commit();
    }

    @Override
    public boolean isUserAgeSet() {
        return preferences.getBoolean("user_age_setted", false);
    }

    @Override
    public void setUserAgeSet(boolean isAgeSet) {
        preferences.putBoolean("user_age_setted", isAgeSet);
        preferences.commit();
    }
}
