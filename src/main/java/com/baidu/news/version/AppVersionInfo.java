/*
 * Plain holder pairing an integer versionCode with its versionName, as stored and compared by
 * AppVersionManager.
 */
package com.baidu.news.version;

/**
 * app的版本信息类
 */
public class AppVersionInfo {
    public AppVersionInfo(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public int versionCode;

    public String versionName;

}
