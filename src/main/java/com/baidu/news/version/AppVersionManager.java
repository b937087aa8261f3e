/*
 * Keeps the ordered history of installed app versions as a JSON array in the app_version
 * preference, and decides once per instance whether this launch follows a version change.
 * getInstance lazily builds the singleton, and its constructor runs loadVersions. loadVersions
 * compares the current version code from Utils with the last stored entry, appends and saves the
 * current version when needed, and sets updatedThisTime, which isUpdatedThisTime reports.
 */
package com.baidu.news.version;

import com.baidu.news.NewsApplication;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本管理者。记录本地安装过的版本列表，并判断本次启动是否为版本升级。
 */
public class AppVersionManager {

    private static final String TAG = AppVersionManager.class.getSimpleName();

    /**
     * 单例
     */
    private static AppVersionManager instance = null;

    /**
     * 配置项
     */
    private Preferences preferences = null;

    /**
     * 字段是否被初始化过
     */
    private boolean initialized = false;

    /**
     * 本次启动是否为版本升级
     */
    private boolean updatedThisTime = false;

    /**
     * 用于存储本地版本列表的数据列表
     */
    private ArrayList<AppVersionInfo> versionList = new ArrayList<AppVersionInfo>();

    /**
     * 构造
     */
    private AppVersionManager() {
        preferences = StoreProvider.getPreferences();
        loadVersions();
        AppLog.logDetail(TAG, "isUpdateThisTime = " + isUpdatedThisTime());
    }

    /**
     * 获取服务
     * @return AppVersionManager实例类
     */
    public static synchronized AppVersionManager getInstance() {
        if (instance == null) {
            instance = new AppVersionManager();
        }

        return instance;
    }

    /**
     * 加载本地版本号记录。
     */
    public synchronized void loadVersions() {
        // The initialized flag makes later calls return without rereading or resaving, so the
        // answer stays fixed for the life of the instance.
        if (!initialized) {
            versionList.clear();

            // 老版本的数据，版本列表的Json。
            // 如果老版本没有，则代表是第一次安装。如果老版本有数据，那么就加进去。
            String szVersions = preferences.getString("app_version", null);

            // 获取新的版本信息。如果版本一样，说明真的没有什么新东西。
            // 只有当版本时升级到新的，才有必要插入一个新版本。
            int newVersionCode = Utils.getAppVersionCode(NewsApplication.getAppContext());
            String newVersionName = Utils.getAppVersionName(NewsApplication.getAppContext());
            AppVersionInfo newInfo = new AppVersionInfo(newVersionCode, newVersionName);

            // 如果是第一次安装，则把新版本插入到当前版本里面。
            if (Utils.isEmpty(szVersions) == true) {
                versionList.add(newInfo);
                saveVersions();

                String navigation = preferences.getString("navigation", null);
                String navigation_default_items = preferences.getString(
                        "navigation_default_items", null);
                // With no stored list, the launch counts as an upgrade only if navigation or
                // navigation_default_items is already set; with both empty it counts as a first
                // install.
                if (Utils.isEmpty(navigation) == true
                        && Utils.isEmpty(navigation_default_items) == true) {
                    updatedThisTime = false;
                } else {
                    updatedThisTime = true;
                }

            }
            // 如果不是第一次安装，那么获取当前版本号列表，并且查看和当前版本是否一致。
            else {
                // 解析版本列表。如果不为空，那么就查看。
                boolean parsed = parseVersions(szVersions);
                if (parsed == true && versionList.size() > 0) {
                    AppVersionInfo lastVersionInfo = versionList.get(versionList.size() - 1);
                    // Any difference counts, not only a higher code. For example, stored [10] with
                    // current 11 gives [10, 11] and true; launching 11 again gives false; stored
                    // [11] with current 10 also appends and returns true.
                    if (newVersionCode != lastVersionInfo.versionCode) {
                        versionList.add(newInfo);
                        saveVersions();
                        updatedThisTime = true;
                    } else {
                        updatedThisTime = false;
                    }
                }
                // 如果解析失败或为空，可以认为版本就是没有变化，然后把版本信息加到里面去。
                else {
                    // Entries parsed before a JSON error stay in the list, and the current version
                    // is appended after them.
                    versionList.add(newInfo);
                    saveVersions();
                    updatedThisTime = false;
                }
            }

            initialized = true;
        }
    }

    /**
     * 保存版本顺序到本地配置项
     */
    private void saveVersions() {
        // 封装为jsonArray
        JSONArray versionsArray = new JSONArray();
        for (int i = 0; i < versionList.size(); ++i) {

            try {
                AppVersionInfo versionInfo = versionList.get(i);
                // 封装为jsonObject
                JSONObject info = new JSONObject();
                // These keys must match the ones parseVersions reads. An entry that fails to
                // encode is skipped, and the rest are still saved.
                info.put("version_code", versionInfo.versionCode);
                info.put("version_name", versionInfo.versionName);
                // 添加到versionsArray数组中
                versionsArray.put(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 存储内容
        String content = versionsArray.toString();
        preferences.putString("app_version", content);
        preferences.commit();
    }

    /**
     * 解析本地保存的版本信息
     * @param json : String
     * @return boolean : true/false
     */
    private boolean parseVersions(String json) {
        boolean success = false;
        try {
            // 获取内容
            JSONArray subscribeArray = new JSONArray(json);
            // 遍历内容
            for (int i = 0; i < subscribeArray.length(); ++i) {
                JSONObject info = subscribeArray.getJSONObject(i);
                // getInt and getString throw JSONException for a missing key, which makes the
                // whole parse report false.
                versionList.add(new AppVersionInfo(info.getInt("version_code"), info
                        .getString("version_name")));
            }
            success = true;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * 本次启动是否为版本升级
     * @return true/false
     */
    public boolean isUpdatedThisTime() {
        return updatedThisTime;
    }

    /**
     * 获取版本列表
     * @return ArrayList<AppVersionInfo> Versioninfo数据列表
     */
    public ArrayList<AppVersionInfo> getVersionList() {
        // Returns the manager's internal list itself, not a copy.
        return versionList;
    }
}
