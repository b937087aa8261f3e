/*
 * Manages the app's push subscription items in three places: the in-memory list held by
 * NavigateManager, a JSON copy saved in preferences under "push_items", and an upload through
 * UserActionReporter. saveItems writes to all three. mergeAndSave reconciles a new list with the
 * saved one and uploads only the removed items. hasPushEnabled combines an app preference with the
 * saved subscribe flags.
 */
package com.baidu.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.news.ad.api.NewsJsonParser;
import com.baidu.news.model.PushBeans;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferencesHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {

    /**
     * get Subscribe State of listed items
     *
     * @param items ArrayList<PushBeans>
     * @return boolean[] {all subscribed, none subscribed};
     * a null or empty list gives {false, true}
     */
    public static boolean[] getSubscribeState(ArrayList<PushBeans> items) {
        boolean allSubscribe = false;
        boolean allNoneSubscribe = true;

        // Both flags start true and each is cleared by a counterexample: [subscribed,
        // unsubscribed] gives {false, false}, and a list where every item is subscribed gives
        // {true, false}.
        if (items != null && items.size() != 0) {
            allNoneSubscribe = true;
            allSubscribe = true;
            int length = items.size();
            for (int i = 0; i < length; i++) {
                if (items.get(i).isSubscribed()) {
                    allNoneSubscribe = false;
                } else {
                    allSubscribe = false;
                }
            }
        } else {
            allNoneSubscribe = true;
            allSubscribe = false;
        }

        final boolean result[] = {allSubscribe, allNoneSubscribe};
        return result;
    }

    /**
     * report the items, keep them as current push items and write them into the local config
     *
     * @param items: ArrayList<PushBeans>
     */
    public static void saveItems(final ArrayList<PushBeans> items, Context ctx) {
        // Uploads first, then installs the same list object as the current items, then saves its
        // JSON.
        saveItemsWithContext(ctx, items);
        setPushItems(items);
        writePrefs(items);
    }

    /**
     * make json object of the items
     */
    private static JSONObject toJson(ArrayList<PushBeans> items) {
        // Builds {"push":[{"name":…,"type":…,"subscribe":…},…]}, the shape stored under
        // "push_items"; a JSONException leaves the object only partly filled.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (PushBeans item : items) {
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("name", item.name);
                jsonItem.put("type", item.type);
                jsonItem.put("subscribe", item.subscribe);
                array.put(jsonItem);
            }
            object.put("push", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * get the current push items
     */
    public static ArrayList<PushBeans> getPushItems() {
        return ((NavigateManager) NavigateManagerProvider.getInstance()).getPushBeans();
    }

    public static void setPushItems(ArrayList<PushBeans> items) {
        ((NavigateManager) NavigateManagerProvider.getInstance()).setPushBeans(items);
    }

    /**
     * read push items saved as json string in local preferences
     */
    public static ArrayList<PushBeans> readLocalPushItems() {
        final String content = StoreProvider.getPreferences().getString("push_items", null);
        ArrayList<PushBeans> pushs = new ArrayList<PushBeans>();
        try {
            // A missing or empty value, or JSON that fails to parse, yields an empty list rather
            // than null.
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObj = new JSONObject(content);
                pushs.addAll(NewsJsonParser.parsePushList(jsonObj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushs;
    }

    /**
     * if some push items have been subscribed
     */
    private static boolean hasSubscribedItems() {
        boolean result = false;
        ArrayList<PushBeans> items = new ArrayList<PushBeans>();
        items.addAll(readLocalPushItems());
        // items is a fresh list here and never null; an empty saved list gives false.
        if (items != null && items.size() > 0) {
            for (PushBeans p : items) {
                // if local data have {"subscribe":1}, means push is enabled
                if (p.subscribe == 1) {
                    result = true;
                    break;
                }
            }
        }
        items.clear();
        return result;
    }

    /**
     * return status of push
     */
    public static boolean hasPushEnabled() {
        // The saved items are read only when the app-wide push preference is off.
        return AppPreferencesHolder.getInstance().isNewsPushEnabled()
                || hasSubscribedItems();
    }

    public static void updateItem(PushBeans item) {
        // The lookup relies on PushBeans equality. The matching item in the current list takes
        // only its subscribe value from the argument, and an item not found is ignored.
        int index = getPushItems().indexOf(item);
        if (index >= 0) {
            PushBeans pb = getPushItems().get(index);
            pb.subscribe = item.subscribe;

        }
    }

    public static void saveItemsWithContext(Context ctx,
            ArrayList<PushBeans> items) {
        // Each call builds a new reporter with the given context.
        new UserActionReporter(ctx).uploadPushSettings(items);
    }

    public static void writePrefs(ArrayList<PushBeans> items) {
        Preferences prefs = StoreProvider.getPreferences();
        prefs.putString("push_items", toJson(items).toString());
        prefs.commit();
    }

    /**
     * merge the given items with the locally saved ones and save the result
     */
    public static void mergeAndSave(
            ArrayList<PushBeans> items,
            Context ctx) {
        ArrayList<PushBeans> localItems = readLocalPushItems();
        ArrayList<PushBeans> deleteItems = new ArrayList<PushBeans>();
        for (PushBeans localItem : localItems) {
            // Local items missing from the new list are collected first and removed in a second
            // pass, so localItems is not changed while it is being iterated.
            if (items.indexOf(localItem) < 0) {
                deleteItems.add(localItem);
            }
        }
        for (PushBeans deleteItem : deleteItems) {
            localItems.remove(deleteItem);
        }

        // Items already present keep their local instance and its stored fields, and only new
        // items are appended, in the given order. For example, local [A, B] and items [B, C] give
        // [B, C], with A reported as removed.
        for (PushBeans addItem : items) {
            if (localItems.indexOf(addItem) < 0) {
                localItems.add(addItem);
            }
        }
        // report the removed items
        if (deleteItems.size() > 0) {
            PushUtils.saveItemsWithContext(ctx, deleteItems);
        }
        setPushItems(localItems);
        writePrefs(getPushItems());
    }
}
