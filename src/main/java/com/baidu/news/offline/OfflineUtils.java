/*
 * Static helpers for the offline download feature, backed by the Preferences store from
 * StoreProvider and by the navigate manager. They post the status notification, gather the image
 * URLs still to be fetched from news parts and banners, and keep the selected navigate and source
 * entries under offline_items as JSON. getOfflineItems reads that selection, defaulting to the
 * first five offered entries, marks it checked and passes it through syncItems. syncItems converts
 * or drops entries against buildNavigateItems and re-saves through saveOfflineItems and
 * itemsToJson, and jsonToList reads the same format back. The remaining methods get and set the
 * offline way, last run time, Wi-Fi start flag and news count.
 */
package com.baidu.news.offline;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.news.NewsApplication;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.ImagePart;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsBanner;
import com.baidu.news.model.Part;
import com.baidu.news.model.SubjectBanner;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.ui.SmartNewsActivity;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The tool class.
 */
public class OfflineUtils {

    /**
     * Show offline notifications.
     *
     * @param status offline status
     */
    public static void showNotification(int status) {
        // Notification id 0 and request code 0 mean each call replaces the previous offline
        // notification. Through FLAG_UPDATE_CURRENT it also replaces the extras of the pending
        // intent.
        String info = OfflineStatusText.getStatusText(status);

        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.push_icon;
        notification.when = System.currentTimeMillis();
        notification.tickerText = info;

        Context context = NewsApplication.getInstance();
        Intent intent = new Intent(context, SmartNewsActivity.class);
        if (status == 4
                || status == 2
                || status == 0) {
            intent.putExtra("open_main_right", true);
        } else {
            intent.putExtra("open_main_right", false);
        }
        AppLog.logDetail("OfflineUtils", "showOfflineNotify_status:" + status);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, context
                .getString(R.string.offlineNotifyTicker), info, pIntent);

        // A failure to post is printed and swallowed, so callers never receive an exception from
        // this step.
        try {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(0, notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * get news detail image url.
     */
    public static ArrayList<String> getNewsImageUrls(ArrayList<News> newsList) {
        // URLs are appended in news order and then part order without de-duplication, so an image
        // shared by two parts appears twice. newsList must not be null.
        ArrayList<String> imgUrlList = new ArrayList<String>();

        int newsSize = newsList.size();
        AppLog.logDetail("OfflineUtils", "News detail image newsSize:" + newsSize);
        for (int i = 0; i < newsSize; i++) {
            News news = newsList.get(i);
            collectNewsImageUrls(imgUrlList, news);
        }

        AppLog.logDetail("OfflineUtils", "News detail image Count:" + imgUrlList.size());
        return imgUrlList;
    }

    /**
     * get news detail image url.
     */
    public static void collectNewsImageUrls(
            ArrayList<String> imgUrlList, News news) {
        // Only image parts whose medium image is missing locally are added. With no localPath the
        // ImageLoader disc cache is checked, otherwise the file at localPath is, and parts with an
        // empty URL are skipped. news.parts and each image part's mediumImage must be non-null.
        if (news == null) return;

        DiscCacheAware cache = ImageLoader.getInstance().getDiscCache();
        int newsPartSize = news.parts.size();
        for (int j = 0; j < newsPartSize; j++) {
            Part part = news.parts.get(j);
            if (part instanceof ImagePart) {
                ImagePart imgPart = (ImagePart) part;
                String newsImgUrl = imgPart.mediumImage.url;
                AppLog.logDetail("OfflineUtils", "News detail image newsImgUrl:" + newsImgUrl);
                if (Utils.isEmpty(newsImgUrl)) continue;
                String lImgUrl = imgPart.mediumImage.localPath;
                if (Utils.isEmpty(lImgUrl)) {
                    File cacheFile = cache.get(newsImgUrl);
                    if (cacheFile == null || !cacheFile.exists()) {
                        imgUrlList.add(newsImgUrl);
                    }
                } else {
                    File oldCacheFile = new File(lImgUrl);
                    if (oldCacheFile == null || !oldCacheFile.exists()) {
                        imgUrlList.add(newsImgUrl);
                    }
                }
            }
        }
    }

    /**
     * get banner image url.
     */
    public static ArrayList<String> getBannerImageUrls(ArrayList<BannerItem> bannerList) {
        // A null list yields an empty result. Banner images are added without a cache check,
        // unlike part images. A banner that is also a News additionally contributes its uncached
        // part images through collectNewsImageUrls.
        ArrayList<String> imgUrlList = new ArrayList<String>();

        if (bannerList != null) {
            for (BannerItem banner : bannerList) {
                if (banner instanceof NewsBanner) {
                    if (((NewsBanner) banner).getImage() != null) {
                        imgUrlList.add(((NewsBanner) banner).getImage().url);
                    }
                } else if (banner instanceof SubjectBanner) {
                    if (((SubjectBanner) banner).image != null) {
                        imgUrlList.add(((SubjectBanner) banner).image.url);
                    }
                } else if (banner instanceof InternetBanner) {
                    if (((InternetBanner) banner).image != null) {
                        imgUrlList.add(((InternetBanner) banner).image.url);
                    }
                }
                AppLog.logDetail("OfflineUtils", "Banner news image Count00:" + imgUrlList.size());
                AppLog.logDetail("OfflineUtils", "getBannerNewsImgUrls_banner instanceof News:" +
                        (banner instanceof News));
                if (banner instanceof News) {
                    collectNewsImageUrls(imgUrlList, (News) banner);
                }
                AppLog.logDetail("OfflineUtils", "Banner news image Count11:" + imgUrlList.size());
            }
        }
        return imgUrlList;
    }

    static ArrayList<NavigateEntry> buildNavigateItems() {
        // Each default navigate item whose id is not excluded is wrapped as a TYPE_NAVIGATE entry,
        // keeping the manager's order. The result is the reference list used by syncItems and
        // firstFiveItems.
        ArrayList<NavigateEntry> finalList = new ArrayList<NavigateEntry>();
        ArrayList<Integer> ids = getExcludedNavigateIds();
        NavigateManager navigateManager = (NavigateManager) NavigateManagerProvider.getInstance();
        ArrayList<NavigateItem> items = navigateManager.getDefaultItems();
        for (NavigateItem item : items) {
            if (!ids.contains(item.id)) {
                NavigateEntry subItem = new NavigateEntry(NavigateEntry.TYPE_NAVIGATE, item);
                finalList.add(subItem);
            }
        }
        ids.clear();
        return finalList;
    }

    // Navigate ids that are never offered for offline download.
    private static ArrayList<Integer> getExcludedNavigateIds() {
        // A fresh list is built on each call, so buildNavigateItems may clear it without affecting
        // later calls.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(16);
        ids.add(15);
        ids.add(17);
        ids.add(21);
        ids.add(25);

        ids.add(104);

        ids.add(10);
        ids.add(11);
        ids.add(12);
        ids.add(10000);

        ids.add(33);
        return ids;
    }

    /**
     * get offline item data.
     */
    public static ArrayList<NavigateEntry> getOfflineItems(ArrayList<NavigateEntry> items) {
        long startTime = System.currentTimeMillis();
        String json = StoreProvider.getPreferences()
                .getString("offline_items", null);
        // The stored string has three states. Null means nothing was ever saved, so the first five
        // entries of items are offered, or of the built navigate list when items is null. An empty
        // string means the selection was saved with nothing checked. Anything else is the JSON
        // written by itemsToJson. The items argument matters only in the first case.
        if (json == null) {
            items = firstFiveItems(items);
        } else if ("".equals(json)) {
            items = new ArrayList<NavigateEntry>();
        } else {
            items = jsonToList(json);
        }

        // Everything loaded counts as selected, so a save triggered inside syncItems keeps every
        // surviving entry.
        for (NavigateEntry subItem : items) {
            subItem.setChecked(true);
        }
        // syncItems edits items in place, so the returned list already lacks entries that are no
        // longer offered.
        syncItems(buildNavigateItems(), items);
        AppLog.logDetail("OfflineUtils", "getOfflineItems_time:"
                + (System.currentTimeMillis() - startTime));
        return items;
    }

    private static boolean syncItems(ArrayList<NavigateEntry> navItems,
            ArrayList<NavigateEntry> offItems) {
        boolean isChanged = false;
        // Returns false without touching anything when there is no reference list or no selection.
        if (navItems == null || navItems.size() <= 0 || offItems == null) {
            return isChanged;
        }

        // Walking backwards lets entries be removed without skipping the next one. A source entry
        // whose name matches a reference entry of newsType 24 or 4 is converted first. Only then
        // is it checked with contains, which relies on NavigateEntry.equals.
        for (int i = offItems.size() - 1; i >= 0; i--) {
            NavigateEntry offItem = offItems.get(i);
            if (offItem.getType() == NavigateEntry.TYPE_SOURCE
                    && containsItem(navItems, offItem)) {
                offItem.convertToSearchTopic();
                isChanged = true;
            }
            if (!navItems.contains(offItem)) {
                offItems.remove(i);
                isChanged = true;
            }
        }
        // The selection is persisted only on change, and saveOfflineItems keeps just the checked
        // entries.
        if (isChanged) {
            saveOfflineItems(offItems);
        }
        return isChanged;
    }

    private static boolean containsItem(ArrayList<NavigateEntry> items,
            NavigateEntry item) {
        // Matches on name and newsType only; every reference entry's name must be non-null.
        boolean isContains = false;
        for (NavigateEntry subItem : items) {
            int newsType = subItem.getNewsType();
            if (subItem.getName().equals(item.getName())
                    && (newsType == 24
                            || newsType == 4)) {
                isContains = true;
                break;
            }
        }

        return isContains;
    }

    /**
     * Returns a new list holding at most the first five entries and sharing the entry objects: 8
     * entries give entries 0–4, while 3 give all three.
     */
    private static ArrayList<NavigateEntry> firstFiveItems(ArrayList<NavigateEntry> items) {
        if (items == null) {
            items = buildNavigateItems();
        }

        ArrayList<NavigateEntry> finalItems = new ArrayList<NavigateEntry>();
        int size = items.size();
        if (size > 5) {
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            NavigateEntry subItem = items.get(i);
            finalItems.add(subItem);
        }
        return finalItems;
    }

    /**
     * save offline item data.
     */
    static boolean[] saveOfflineItems(ArrayList<NavigateEntry> items) {
        long startTime = System.currentTimeMillis();
        int size = items.size();
        ArrayList<NavigateEntry> offlineItems = new ArrayList<NavigateEntry>();
        // Returned as {allChecked, allUnchecked}, so an empty items list leaves both true.
        boolean isAllUnchecked = true;
        boolean isAllChecked = true;
        for (int i = 0; i < size; i++) {
            NavigateEntry navigateItem = items.get(i);

            if (navigateItem.isChecked()) {
                offlineItems.add(navigateItem);
                isAllUnchecked = false;
            } else {
                isAllChecked = false;
            }
        }
        Preferences preferences = StoreProvider.getPreferences();
        // Storing an empty string rather than JSON lets getOfflineItems tell an empty selection
        // apart from one never saved.
        if (offlineItems.size() == 0) {
            preferences.putString("offline_items", "");
        } else {
            preferences.putString("offline_items",
                    itemsToJson(offlineItems));
        }

        preferences.commit();
        offlineItems.clear();
        AppLog.logDetail("OfflineUtils", "saveOfflineItems_time:"
                + (System.currentTimeMillis() - startTime));
        return new boolean[] {
                isAllChecked, isAllUnchecked
        };
    }

    /**
     * Writes a two-element array: a TYPE_NAVIGATE group, then a TYPE_SOURCE group, each holding
     * the toJson form of its entries. Entries of any other type are dropped. A null list gives an
     * empty string, and if building fails the partly filled array is still returned.
     */
    private static String itemsToJson(ArrayList<NavigateEntry> list) {
        if (list == null) {
            return "";
        } else {
            JSONArray array = new JSONArray();
            try {
                JSONArray subArray = new JSONArray();
                JSONArray sourceArray = new JSONArray();
                for (NavigateEntry item : list) {
                    if (item.getType() == NavigateEntry.TYPE_NAVIGATE) {
                        subArray.put(item.toJson());
                    } else if (item.getType() == NavigateEntry.TYPE_SOURCE) {
                        sourceArray.put(item.toJson());
                    }
                }

                JSONObject itemJson = new JSONObject();
                itemJson.put("type",
                        NavigateEntry.TYPE_NAVIGATE);
                itemJson.put("items", subArray);
                array.put(itemJson);

                itemJson = new JSONObject();
                itemJson.put("type",
                        NavigateEntry.TYPE_SOURCE);
                itemJson.put("items", sourceArray);
                array.put(itemJson);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            AppLog.logDetail("OfflineUtils", "array.toString():" + array.toString());
            return array.toString();
        }
    }

    /**
     * convert json to list.
     */
    private static ArrayList<NavigateEntry> jsonToList(String json) {
        AppLog.logDetail("offline", "jsonToList_json:" + json);
        ArrayList<NavigateEntry> items = new ArrayList<NavigateEntry>();
        if (!TextUtils.isEmpty(json)) {
            try {
                // The type of each group is passed, together with each of its item objects, to the
                // NavigateEntry constructor, reversing itemsToJson. Any exception, including a
                // missing group or items array, stops parsing and returns the entries read so far.
                JSONArray array = new JSONArray(json);
                JSONArray subArray = new JSONArray();
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject itemJson = array.optJSONObject(i);
                    subArray = itemJson.optJSONArray("items");
                    int type = itemJson.optInt("type");
                    int subSize = subArray.length();
                    for (int j = 0; j < subSize; j++) {
                        JSONObject subItemJson = subArray.optJSONObject(j);
                        NavigateEntry navItem = new NavigateEntry(type, subItemJson);
                        items.add(navItem);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return items;
    }

    /**
     * get auto offline way.
     */
    static boolean isOfflineWayAuto(Context context) {
        // Treated as automatic when offline_way is 0 or was never stored.
        return (StoreProvider.getPreferences().getInt("offline_way",
                0)
                == 0);
    }

    static void setOfflineWay(Context context, int value) {
        Preferences preferences = StoreProvider.getPreferences();
        // Zero selects the automatic way tested by isOfflineWayAuto.
        preferences.putInt("offline_way", value);
        preferences.commit();
    }

    /**
     * set last offline time.
     */
    static void setLastOfflineTime(Context context) {
        Preferences preferences = StoreProvider.getPreferences();
        // Read back by isOfflineDue.
        preferences.putLong("last_offline_time", System.currentTimeMillis());
        preferences.commit();
    }

    /**
     * get offline time and time to offline.
     */
    public static boolean isOfflineDue(Context context) {
        long lastOfflneTime = StoreProvider.getPreferences().getLong(
                "last_offline_time", 0L);
        // Due once at least 3600000 ms, one hour, have passed. With no stored time the default 0
        // makes it due at once, while a clock set back before the stored time makes it not due.
        return (System.currentTimeMillis() - lastOfflneTime >= 3600000L) ? true
                : false;
    }

    public static void setStartWhenWifi(Context context, boolean flag) {
        Preferences preferences = StoreProvider.getPreferences();
        preferences.putBoolean("is_start_when_wifi", flag);
        preferences.commit();
    }

    static boolean isStartWhenWifi(Context context) {
        // Defaults to false when never set.
        return StoreProvider.getPreferences().getBoolean(
                "is_start_when_wifi", false);
    }

    public static void setOfflineNewsCount(Context context, int value) {
        Preferences preferences = StoreProvider.getPreferences();
        preferences.putInt("offline_news_count", value);
        preferences.commit();
    }

    public static int getOfflineNewsCount(Context context) {
        Preferences preferences = StoreProvider.getPreferences();
        // Defaults to 20 when never set.
        int newsCount = preferences.getInt("offline_news_count",
                20);
        AppLog.logDetail("offline", "getOfflineNewsCount:" + newsCount);
        return newsCount;
    }
}
