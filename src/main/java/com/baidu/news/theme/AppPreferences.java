/*
 * Declares the app-wide settings service. It has typed getters and setters for display, theme,
 * push, login-token, guide, install and video-library values, plus asynchronous cache clearing,
 * cache sizing, version checking and feedback upload, which answer through callback interfaces. In
 * AppPreferencesImpl each setter writes one key in the shared preference store and commits at
 * once, so no separate save call is needed. AppPreferencesHolder hands out the single instance. As
 * a ManagedService it also has release(), which the implementation uses to drop its cache tasks
 * and reset its first-boot bookkeeping.
 */
package com.baidu.news.theme;

import com.baidu.news.base.ManagedService;
import com.baidu.news.update.UpdateCallback;

import java.util.ArrayList;

public interface AppPreferences extends ManagedService {

    /**
     * The implementation never returns 1: a stored 1 is migrated to 0, and a missing value reads
     * as 0.
     */
    int getNewsListDisplayMode();
    
    void setNewsListDisplayMode(int displayMode);
    
    void setNewsListDisplayModeLast(int displayMode);
    
    /**
     * Kept under its own key, apart from the current mode, and reads as 1 when never set.
     */
    int getNewsListDisplayModeLast();
    
    boolean isNewsPushEnabled();
    
    void setNewsPushEnabled(boolean isOn);
    
    void setForegroundTime(long time);
    
    long getAppForegroundTime();
    
    String getSinaExpireIn();
    
    void setSinaExpireIn(String expireIn);
    
    void setSinaUid(String userId);
    
    String getSinaUid();
    
    void setSinaToken(String token);

    String getSinaToken();
    
    String getTencentToken();
    
    String getTencentOpenid();
    
    void setTencentQqCenterToken(String token);
    
    void setTencentQqCenterOpenid(String openid);
    
    void setTencentQqCenterExpiresIn(String expiresIn);
    
    String getTencentQqCenterToken();

    String getTencentQqCenterOpenid();
    
    String getTencentQqCenterExpiresIn();

    /**
     * Derived from the clock, not the store: LIGHT from 07:00 up to 21:00 and NIGHT otherwise.
     * getViewMode returns the saved choice instead.
     */
    Theme getCurrentViewMode();

    Theme getViewMode();

    /**
     * revise the theme (default:light)
     */
    void setViewMode(Theme newsViewPattern);

    boolean isAutoViewMode();

    void setAutoViewMode(boolean auto);

    void setUserChangeViewMode(boolean change);

    boolean isUserChangeViewMode();

    boolean isUserChangeDisplayMode();
    
    void setUserChangeDisplayMode(boolean change);
    
    boolean isDoubleCloseEnabled();

    void setDoubleCloseEnabled(boolean enabled);
    
    boolean isSlippingEnabled();

    void setSlippingEnabled(boolean enabled);
    
    boolean isShortcutCreated();

    void createShortcut();

    /**
     * True only when the Wi-Fi-only image option is on and the network is 2G or 3G, so the result
     * can change with connectivity alone.
     */
    boolean isLoadImageRestricted();

    boolean isLoadImageOnlyWifi();

    void setLoadImageOnlyWifi(boolean loadWifi);

    /**
     * True when images are restricted and the user never changed the display mode, or when the
     * display mode is 2.
     */
    boolean needsViewModeSwitch();

    void setPushReceCount(int t);

    int getPushReceCount();

    void setUserInfoChangeId(boolean isChange);
    
    boolean isUserGuideTagSub();
    
    void setUserGuideTagSub(boolean isShow);
    
    boolean isUserGuideRightMenu();
    
    void setUserGuideRightMenu(boolean isShow);
    
    boolean isUserGuideTag();
    
    void setUserGuideTag(boolean isShow);
    
    void setUserGuideTagCenter(boolean isShow);
    
    boolean isChannelGuideShown();
    
    void setUserGuideChannel(boolean isShow);
    
    boolean isTagCenterGuideShown();
    
    int getAppStartTimes();
    
    /**
     * Adds one only while the count is below Integer.MAX_VALUE - 1. Once the first-into-detail
     * flag is false, a count of 0 stays 0.
     */
    void incrementAppStartTimes();

    void setPushRegisteredToken(String token);
    
    String getPushRegisteredToken();
    
    void setPushTokenResended(boolean resended);
    
    boolean isPushTokenResended();
    
    void setFirstInstallTime(long times);
    
    long getFirstInstallTime();
    
    void setFirstInstallVersion(String version);
    
    String getFirstInstallVersion();
    
    boolean isFilterEnabled(String key);
    
    /**
     * Each filter name maps to its own stored flag, which reads false until set.
     */
    void setFilterEnabled(String key, boolean enabled);
    
    /**
     * Reads what saveTimeRecord wrote under the same type and key: a formatted date-time string,
     * or an empty string when nothing was saved.
     */
    String getKeyedValue(int type, String key);

    void saveTimeRecord(int type, String key, long timeMillis);
    
    void setAppStartTime(long time);
    
    long getAppStartTime();
    
    void setLatestNewVersion(String newVersion);
    
    String getLatestNewVersion();
    
    void setUpdateRemindTime(int remindtime);
    
    int getUpdateRemindTime();
    
    void setAppUpdating(boolean isUpdating);
    
    boolean isAppUpdating();
    
    void setLastAppVersion(String lastVersion);
    
    String getLastAppVersion();	
    
    int getAppEnv();
    
    boolean isPushRingEnabled();

    void setPushRingEnabled(boolean isOn);
    
    boolean isAutoShareMode();
    
    boolean isVoicePageTurn();

    void setVoicePageTurn(boolean isOn);

    boolean isCommentTipsOn();

    void setCommentTipsOn(boolean isOn);

    /**
     * The implementation always answers true.
     */
    boolean isCoverSupported();

    void setCoverShown(boolean isCoverShown);

    /**
     * Maps the stored flag to a size: 0 gives 16, 2 gives 20, and any other flag gives 18.
     */
    float getTitleFontSize();

    int getTitleFontSizeFlag();

    void setTitleFontSizeFlag(int flag);

    void setUserIdentifyItems(ArrayList<String> identify);

    ArrayList<String> getUserIdentifyItems();

    void hideChosenBind();

    boolean isCoverOpened();

    int getTextFontSize();

    void setTextFontSize(int font);

    /**
     * These start background work and report through their callbacks. cancelCacheTasks drops both
     * cache tasks, and clearCache first drops any size computation in progress.
     */
    void clearCache(CacheClearListener callback);

    void checkAppVersion(UpdateCallback callback);

    void uploadFeedbackLog(FeedbackCallback callback, String contacter, String mail);

    void doCacheSizeStatistics(CacheSizeListener callback);

    void cancelCacheTasks();

    boolean isLeftUserGuideShown();

    boolean isMainUserGuideShown();

    void setMainUserGuideShown(boolean isShown);

    String getVideoSystemCpuType();

    /**
     * Returns the same value it stores.
     */
    String setVideoSystemCpuType(String cpuType);

    boolean isVideoSoDownloaded();

    void setVideoSoDownloaded(boolean isDownloaded);

    String getVideoSoDownloadUrl();

    void setVideoSoDownloadUrl(String soUrl);

    String getVideoLibJarVersion();

    void setVideoLibJarVersion(String libVersion);

    boolean isUserHomeSet();
    
    void setUserHomeSet(boolean isHomeSet);

    boolean isUserAgeSet();

    void setUserAgeSet(boolean isAgeSet);
}
