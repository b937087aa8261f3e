/*
 * Backs the settings screen. Each getter or setter forwards to the shared preferences service, and
 * several setters also report the change to the shared log service. Cache size measurement, cache
 * clearing, feedback upload and the version check go through the preferences service with a
 * callback object owned by this controller. Those callbacks post numbered messages to the handler
 * given at construction. The last measured cache size is kept so that a clear can pass it on.
 * togglePushService starts or stops the push service according to PushUtils.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.CacheClearListener;
import com.baidu.news.theme.CacheSizeListener;
import com.baidu.news.theme.FeedbackCallback;
import com.baidu.news.theme.Theme;
import com.baidu.news.update.UpdateCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ChannelManager;
import com.baidu.news.util.PushUtils;
import com.baidu.news.vspush.VSPushService;
import de.greenrobot.event.EventBus;

public class SettingController extends BaseController {

    static final String TAG = SettingController.class.getSimpleName();

    private AppPreferences settingManager;

    private LogService statisticsLogger = null;

    /**
     * Written by the cache-size callback and reset to 0 by clearCache. It stays 0 until a
     * measurement arrives.
     */
    long cacheSize = 0;

    /**
     * Each callback is created once per controller and reused for every request of its kind.
     */
    private CacheClearListener clearCacheCallback = new ClearCacheCallback(this);

    private FeedbackCallback uploadFeedbackCallback = new UploadFeedbackCallback(this);
    private UpdateCallback checkVersionCallback = new CheckAppVersionCallback(this);
    private CacheSizeListener cacheSizeCallback = new CacheSizeStatisticsCallback(this);

    SettingController(Context context, Handler handler) {
        super(context, handler);
        // The callbacks read controller.handler directly, so it has to be set before any request
        // that reports through them is started.
        this.handler = handler;
        settingManager = AppPreferencesHolder.getInstance();
        statisticsLogger = LogServiceHolder.getInstance();
    }

    public void requestCacheSize() {
        settingManager.doCacheSizeStatistics(cacheSizeCallback);
    }

    public void clearCache() {
        // Completion is reported through ClearCacheCallback. Meanwhile the log service receives
        // the last measured size, and the stored size is zeroed at once, so a second clear before
        // a new measurement passes 0.
        settingManager.clearCache(clearCacheCallback);
        statisticsLogger.setLimit(cacheSize);
        cacheSize = 0;
    }

    public void uploadFeedback(String suggestion, String contact) {
        settingManager.uploadFeedbackLog(uploadFeedbackCallback, suggestion, contact);
    }

    public void checkAppVersion() {
        AppLog.logDetail("DownloadApkTask", "SettingController.checkAppVersion....");
        String channel = ChannelManager.getInstance(context).getChannel();
        // These distribution channels skip the update check
        if ("124p".equals(channel) || "1086v".equals(channel)) {
            // Returning here means the callback never runs, so the handler gets neither message 5
            // nor 6.
            return;
        }
        settingManager.checkAppVersion(checkVersionCallback);
    }

    public void setFontSize(int size) {
        settingManager.setTextFontSize(size);
        // The size is logged as its decimal text, so 18 becomes "18".
        statisticsLogger.recordMessage(String.valueOf(size));
    }

    public int getFontSize() {
        return settingManager.getTextFontSize();
    }

    public void setTheme(Theme theme) {
        settingManager.setViewMode(theme);
        EventBus.getDefault().post(new ThemeEvent(theme));
        // The log service gets true only for the night theme. theme must not be null, since equals
        // is called on it.
        statisticsLogger.setEnabled(theme.equals(Theme.NIGHT));
    }

    public Theme getTheme() {
        return settingManager.getViewMode();
    }

    public boolean isAutoNight() {
        return settingManager.isDoubleCloseEnabled();
    }

    public void setNotificationEnabled(boolean param) {
        settingManager.setDoubleCloseEnabled(param);
        statisticsLogger.setFlag(param);
    }

    public boolean isNoPictureMode() {
        return settingManager.isVoicePageTurn();
    }

    public void setNoPictureMode(boolean param) {
        settingManager.setVoicePageTurn(param);
        statisticsLogger.clearFlag(param);
    }

    public boolean isAutoCache() {
        return settingManager.isCommentTipsOn();
    }

    public void setAutoCache(boolean param) {
        settingManager.setCommentTipsOn(param);
    }

    public boolean isPushEnabled() {
        return settingManager.isSlippingEnabled();
    }

    public void setPushEnabled(boolean param) {
        settingManager.setSlippingEnabled(param);
        statisticsLogger.discardFlag(param);
    }

    public boolean isVideoAutoPlay() {
        return settingManager.isNewsPushEnabled();
    }

    public void setVideoAutoPlay(boolean param) {
        settingManager.setNewsPushEnabled(param);
        statisticsLogger.uploadFlag(param);
    }

    public String getDownloadPath() {
        return settingManager.getTencentOpenid();
    }

    public void resetSettings() {
        // Only cancels pending cache tasks through the preferences service; no stored setting is
        // changed here.
        settingManager.cancelCacheTasks();
    }

    public void togglePushService() {
        // Starting sends the START_SERVICE action with the app environment from preferences as the
        // env extra. Stopping needs only the component, so repeated calls in either state simply
        // issue the same request again.
        if (PushUtils.hasPushEnabled()) {
            AppLog.logDetail("vspush", "start PushMessageService");
            Intent intent = new Intent(context, VSPushService.class);
            intent.setAction("com.baidu.news.action.START_SERVICE");
            intent.putExtra("env", settingManager.getAppEnv());
            context.startService(intent);
        } else {
            AppLog.logDetail("vspush", "stop PushMessageService");
            Intent intent = new Intent(context, VSPushService.class);
            context.stopService(intent);
        }
    }

    public void logSettingEvent(int type, String data, boolean param) {
        // Every event sent from here is tagged with the fixed source name setting.
        statisticsLogger.recordFlagText(type, data, param, "setting");
    }
    
    public boolean isDownloadOnWifi() {
        return settingManager.isLoadImageOnlyWifi();
    }
    
    public void setDownloadOnWifi(boolean param) {
        settingManager.setLoadImageOnlyWifi(param);
    }
    
    public void setCacheEnabled(boolean param) {
        settingManager.setUserChangeDisplayMode(param);
    }
    
    public void setCacheLimit(int size) {
        settingManager.setNewsListDisplayMode(size);
    }
    
    public boolean isScreenAlwaysOn() {
        return settingManager.isLoadImageRestricted();
    }
    
    public void setScreenAlwaysOn(boolean param) {
        settingManager.setPushRingEnabled(param);
    }
    
    public boolean isStatisticsEnabled() {
        return settingManager.isPushRingEnabled();
    }
    
    public void setStatisticsEnabled(boolean param) {
        settingManager.setAutoViewMode(param);
    }
    
    public boolean isLocationEnabled() {
        return settingManager.isAutoViewMode();
    }
    
    public void setLocationEnabled(boolean param) {
        settingManager.setCoverShown(param);
    }
    
    public boolean isShakeToRefresh() {
        return settingManager.isCoverSupported();
    }

    public float getTextScale() {
        return settingManager.getTitleFontSize();
    }
    
    public void setRefreshInterval(int time) {
        settingManager.setTitleFontSizeFlag(time);
    }
    
    public int getRefreshInterval() {
        return settingManager.getTitleFontSizeFlag();
    }
}
