/*
 * Keeps the navigation channel lists in memory and mirrors the default, more-channel,
 * recommend-tag, media and author lists into Preferences as JSON arrays. The first construction,
 * or the first one after release, runs init. init registers for SyncEvent, loads the stored lists
 * or builds fixed defaults, and moves the head item to index 0. Setters of persisted lists write
 * with toJson and commit, so parseItems must read back whatever toJson writes. Requests go onto
 * the shared Volley queue with listener objects that carry the callback and request key back.
 * release clears state and resets the counters so a later construction initialises again.
 */
package com.baidu.news.nav;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.account2.LogService;
import com.baidu.news.ad.api.KeywordTagRequest;
import com.baidu.news.ad.api.RecommendListRequest;
import com.baidu.news.ad.api.RecommendTagRequest;
import com.baidu.news.ad.api.SuggestionRequest2;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;
import com.baidu.news.model.PushBeans;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.usersync.SyncEvent;
import com.baidu.news.usersync.SyncPayload;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.PushUtils;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public class NavigateManagerImpl implements NavigateManager {

    /**
     * Set by the first object constructed and cleared by release.
     */
    private static NavigateManagerImpl instance = null;
    /**
     * init runs only while this is 0; each construction increments it and release puts it back to
     * 0.
     */
    private static volatile int initCount = 0;
    /**
     * Filled lazily by getTemplateItems and shared by all instances; parseItems uses it to force
     * matching items to be non-editable.
     */
    private static ArrayList<NavigateItem> presetItems = new ArrayList<NavigateItem>();
    /**
     * Built once by getPresetItems and then returned as the same list object on every call.
     */
    private static ArrayList<NavigateItem> presetDefaults = null;

    /**
     * Assigned in init; every save and every recommend getter reads or writes through it, so those
     * calls need init to have run.
     */
    private Preferences store = null;
    private LogService config = null;
    private Context context = null;
    /**
     * Returned by addDefaultItem and addDefaultItems instead of the default list; release clears
     * it.
     */
    private ArrayList<NavigateItem> resultItems = new ArrayList<NavigateItem>();
    /**
     * Ordered subscribed items; ensureHeadItem and addDefaultItem's insert at index 1 keep the
     * head item in front. Stored under navigation_default_items.
     */
    private ArrayList<NavigateItem> defaultItems = new ArrayList<NavigateItem>();
    /**
     * Pool of channels not in the default list, stored under navigation_more_channel_items.
     */
    private ArrayList<NavigateItem> moreItems = new ArrayList<NavigateItem>();
    private ArrayList<NavigateItem> pendingItems = new ArrayList<NavigateItem>();
    private ArrayList<NavigateItem> mediaItems = new ArrayList<NavigateItem>();
    private ArrayList<NavigateItem> authorItems = new ArrayList<NavigateItem>();
    /**
     * Held in memory only; no method here saves it.
     */
    private ArrayList<NavigateItem> hiddenItems = new ArrayList<NavigateItem>();
    private NavigateItem lastItem = null;
    private int maxCount = 3;
    /**
     * The most recent tag request, kept so the next requestTagList call can cancel it.
     */
    private SuggestionRequest2 tagRequest = null;
    private NavigateItem currentItem = null;
    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    private ArrayList<NavigateItem> selectedItems= new ArrayList<NavigateItem>();
    private NavigateItem topItem = null;
    private ArrayList<PushBeans> pushBeans = new ArrayList<PushBeans>();

    /**
     * Constructor of <code>NavigateManagerImpl</code>.
     */
    NavigateManagerImpl(Context context) {
        this.context = context;
        synchronized (this) {
            if (instance == null) {
                instance = this;
            }
        }
        // Only the first construction after class load or after release runs init; later
        // constructions just raise the count.
        if (initCount == 0) {
            init();
        }
        initCount++;
    }

    private void registerEventBus() {
        // Registers only for SyncEvent, which EventBus delivers to onEventMainThread on the main
        // thread.
        EventBus.getDefault().register(this, SyncEvent.class);
    }

    /**
     * Applies the synced navigation items when they differ from the local ones.
     */
    public void onEventMainThread(SyncEvent event) {
        boolean needNotifyNavRefresh = false;
        // Push beans from the remote payload are saved first and unconditionally, even when the
        // navigation lists are left as they are.
        SyncPayload localData = event.previousPayload;
        SyncPayload remoteData = event.currentPayload;
        // save the synced pushBeans
        savePushBeans(remoteData.pushBeans);
        // Sync applies only when both lists are non-empty, so an empty remote list never clears
        // the local one.
        if (remoteData.navigateItems.size() > 0&&localData.navigateItems.size() > 0) {
            if (localData.navigateItems.size() != remoteData.navigateItems.size()) {
                needNotifyNavRefresh = true;
            } else {
                // Compares position by position with NavigateItem.equals, so a pure reorder counts
                // as a change: local [A, B] against remote [B, A] differs at index 0.
                for (int index = 0; index < localData.navigateItems.size(); index++) {
                    if (!localData.navigateItems.get(index).equals(remoteData.navigateItems.get(index))) {
                        needNotifyNavRefresh = true;
                        break;
                    }
                }
            }
            if (needNotifyNavRefresh) {
                // Adopts and persists the remote payload's own list object; ensureHeadItem is not
                // run on it.
                setDefaultItems(remoteData.navigateItems);
            }
        }

        if (needNotifyNavRefresh) {
            // The NavManager event goes out only when the default list was replaced.
            EventBus.getDefault().post(new NavManager());
        }
    }

    /**
     * Unlike setPushBeans, this also writes the list to preferences through PushUtils.
     */
    public void savePushBeans(ArrayList<PushBeans> hodor) {
        // Clearing and refilling keeps the same list object that getPushBeans has already handed
        // out.
        pushBeans.clear();
        pushBeans.addAll(hodor);
        PushUtils.writePrefs(hodor);
    }

    @Override
    public ArrayList<PushBeans> getPushBeans() {
        return pushBeans;
    }

    @Override
    public void setPushBeans(ArrayList<PushBeans> pushData) {
        pushBeans.clear();
        pushBeans.addAll(pushData);
    }

    /**
     * First-run default list with the head item at index 0, so ensureHeadItem's rule holds from
     * the start; init saves it right away.
     */
    private ArrayList<NavigateItem> buildDefaultItems() {
        AppLog.logMessage("buildDefaultNavigateItemsNew....");
        ArrayList<NavigateItem> items = new ArrayList<NavigateItem>();
        items.add(createDefaultHeadItem());
        items.add(new NavigateItem(9, "本地", false));
        items.add(new NavigateItem(22, "中央", true));
        items.add(new NavigateItem(22, "华西", true));
        items.add(new NavigateItem(22,"互联网+",true));
        return items;
    }

    /**
     * Built as a NavigateSearchTopicItem, so toJson also writes its keyword under id.
     */
    private NavigateItem buildSearchTopicItem() {
        return new NavigateSearchTopicItem("1", 22, "互联网+", "", "");
    }

    @Override
    public NavigateItem createDefaultHeadItem() {
        return new NavigateItem(0,ChannelUtils.RECOMMEND_NAME, false);
    }

    /**
     * Fallback pool, used whenever nothing is stored under navigation_more_channel_items.
     */
    public ArrayList<NavigateItem> buildMoreChannels() {
        ArrayList<NavigateItem> channels = new ArrayList<NavigateItem>();
        channels.add(new NavigateItem(0, "国际", true));
        channels.add(new NavigateItem(0, "国内", true));
        channels.add(new NavigateItem(0, "生活", true));
        channels.add(new NavigateItem(0, "时尚", true));
        channels.add(new NavigateItem(0, "汽车", true));
        channels.add(new NavigateItem(0, "房产", true));
        channels.add(new NavigateItem(0, "教育", true));
        channels.add(new NavigateItem(0, "旅游", true));
        channels.add(new NavigateItem(0, "创意", true));
        channels.add(new NavigateItem(0, "人文", true));
        channels.add(new NavigateItem(0, "游戏", true));
        return channels;
    }

    @Override
    public ArrayList<NavigateItem> getMoreChannels() {
        return moreItems;
    }

    private void saveMoreChannels() {
        store.putString("navigation_more_channel_items", toJson(moreItems));
        store.commit();
    }

    private void init() {
        registerEventBus();
        store = StoreProvider.getPreferences();
        String defaultJson = store.getString("navigation_default_items",null);
        String moreJson = store.getString("navigation_more_channel_items", null);
        // An empty stored default list counts as a first run: both lists are rebuilt, but only the
        // default list is saved, so the more pool is written only when it next changes.
        if (TextUtils.isEmpty(defaultJson)) {
            defaultItems = buildDefaultItems();
            moreItems = buildMoreChannels();
            saveDefaultItems();
        } else {
            defaultItems = parseItems(defaultJson);
            AppLog.logDetail("NavManagerImp", "default item size = " + defaultItems.size());
            // The more pool falls back to the built-in list on its own, even when a default list
            // was stored.
            if(TextUtils.isEmpty(moreJson)){
                moreItems = buildMoreChannels();
            }else {
                moreItems = parseItems(moreJson);
            }
            // Normalises the loaded lists so the head item is first and absent from the more pool;
            // the result is not saved here.
            ensureHeadItem();
        }
    }

    /**
     * Moves the default head item to the front of the default items,
     * inserting it if missing, and removes it from the more channels.
     */
    private void ensureHeadItem() {
        NavigateItem headItem = createDefaultHeadItem();
        boolean defContains = defaultItems.contains(headItem);
        boolean moreContains = moreItems.contains(headItem);
        AppLog.logMessage("test!_defContains:"+defContains+" moreContains:"+moreContains);
        // Example: the stored list [X, head, Y] gives index 1, so the head is removed and
        // reinserted, giving [head, X, Y].
        if (defContains) {
            int index = defaultItems.indexOf(headItem);
            if (index == -1) {
                defaultItems.add(0, headItem);
            } else {
                if (index != 0) {
                    defaultItems.remove(headItem);
                    defaultItems.add(0, headItem);
                }
            }
        } else {
            defaultItems.add(0, headItem);
        }
        // ArrayList.remove drops only the first equal entry from the more pool.
        if(moreContains)
            moreItems.remove(headItem);
    }

    private void saveDefaultItems() {
        store.putString("navigation_default_items", toJson(defaultItems));
        store.commit();
    }

    @Override
    public void release() {
        // Only memory and the static counters are reset; the lists stored in Preferences stay, so
        // the next init reloads them.
        resultItems.clear();
        clearDefaultItems();
        instance = null;
        initCount = 0;
        unregisterEventBus();
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void clearDefaultItems() {
        try {
            defaultItems.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<NavigateItem> addDefaultItems(ArrayList<NavigateItem> items) {
        // Null or empty input returns without saving; otherwise the list is saved even when every
        // item was already present.
        if (items == null || items.size() == 0) {
            return resultItems;
        }
        // Items are appended in input order, and duplicates are skipped by NavigateItem.equals.
        for (NavigateItem item : items) {
            if (!defaultItems.contains(item)) {
                defaultItems.add(item);
            }
        }
        saveDefaultItems();
        return resultItems;
    }

    @Override
    public ArrayList<NavigateItem> addDefaultItem(NavigateItem item) {
        if (defaultItems.contains(item)) {
            return resultItems;
        }
        // Index 1 places the new item just after the head item. For example, [head, A] plus B
        // gives [head, B, A]. The list needs at least one item, or add throws
        // IndexOutOfBoundsException.
        defaultItems.add(1, item);
        saveDefaultItems();
        return resultItems;
    }

    private static String toJson(ArrayList<NavigateItem> items) {
        // A null list returns null, and a JSONException also ends in null.
        if (items == null)
            return null;
        try {
            int size = items.size();
            JSONArray array = new JSONArray();
            for (int i = 0; i < size; i++) {
                NavigateItem item = items.get(i);
                // Items with a negative id are not written, so they are lost after a save and
                // reload.
                if (item.id >= 0) {
                    JSONObject o = new JSONObject();
                    o.put("news_type", item.id);
                    o.put("name", item.name);
                    o.put("navigation_editable", item.enabled);
                    if (item instanceof NavigateSearchTopicItem)
                        o.put("id", ((NavigateSearchTopicItem) item).keyword);
                    array.put(o);
                }
            }
            return array.toString();
        } catch (JSONException e) {
            AppLog.logMessage("toList exception = " + e.toString());
        }
        return null;
    }

    /**
     * Reads the format that toJson writes. Empty text gives an empty list. Any exception, such as
     * a non-object array entry making optJSONObject return null, stops the loop and returns the
     * items read so far.
     */
    private ArrayList<NavigateItem> parseItems(String text) {
        ArrayList<NavigateItem> items = new ArrayList<NavigateItem>();
        try {
            if (!Utils.isEmpty(text)) {
                JSONArray array = new JSONArray(text);
                final int SIZE = array.length();
                for (int i = 0; i < SIZE; i++) {
                    JSONObject o = array.optJSONObject(i);
                    int type = o.optInt("news_type");
                    AppLog.logDetail("NavManagerImp","====toList type="+type+",name="+o.optString("name"));
                    // These news_type values become search-topic items whose keyword is read from
                    // id; navigation_editable is not read for them.
                    if (24 == type || 32 == type
                        || 33 == type
                            ||34==type||31==type||21==type
                            ||25==type ||4==type) {
                        NavigateSearchTopicItem item = new NavigateSearchTopicItem();
                        item.id = o.optInt("news_type");
                        item.name = o.optString("name");
                        item.keyword = o.optString("id");
                        AppLog.logDetail("NavManagerImp", "===item.mId=" + item.keyword);
                        items.add(item);
                    }else if(15==type||16==type||17==type){
                        //skip
                        continue;
                    }else {
                        NavigateItem item = new NavigateItem();
                        item.id = o.optInt("news_type");
                        item.name = o.optString("name");
                        // Items equal to a template item are always non-editable, whatever the
                        // stored flag says.
                        if (getTemplateItems().contains(item)) {
                            item.enabled = false;
                        } else {
                            item.enabled = o.optBoolean("navigation_editable");
                        }
                        // The rename runs after the template check, so that check sees the stored
                        // name; after the rename the item matches the head item by name.
                        if(ChannelUtils.CHOSEN_NAME.equals(item.name))
                            item.name = ChannelUtils.RECOMMEND_NAME;
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logMessage("toList exception = " + e.toString());
        }
        return items;
    }

    @Override
    public ArrayList<NavigateItem> getDefaultItems() {
        return defaultItems;
    }

    @Override
    public boolean containsDefaultItem(NavigateItem newItem) {
        if (newItem == null || defaultItems == null) {
            return false;
        }
        return defaultItems.contains(newItem);
    }

    @Override
    public boolean hasItemNamed(String name) {
        if (TextUtils.isEmpty(name) || defaultItems == null || defaultItems.size() <= 0) {
            return false;
        }
        int size = defaultItems.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(defaultItems.get(i).name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDefaultItems(ArrayList<NavigateItem> items) {
        // Keeps the caller's list object as the live list, so later changes the caller makes to it
        // show up here without being saved.
        defaultItems = items;
        store.putString("navigation_default_items", toJson(items));
        store.commit();
    }

    @Override
    public void setMoreChannels(ArrayList<NavigateItem> items) {
        // Keeps the caller's list object as the live pool and persists it right away.
        moreItems = items;
        store.putString("navigation_more_channel_items", toJson(items));
        store.commit();
    }

    public ArrayList<NavigateItem> getTemplateItems() {
        // Fills the static list once; release does not clear it, so it lasts across instances.
        if (presetItems.size() == 0) {
            presetItems.add(new NavigateItem(1, "头条", false));
            presetItems.add(new NavigateItem(9, "本地", false));
            presetItems.add(createDefaultHeadItem());
        }
        return presetItems;
    }

    @Override
    public boolean requestUserChannels(UserChannelCallback callback, NavigateItem item) {
        if(callback == null)return false;
        // With a null item both strings stay empty and the request is still queued.
        String name = "";
        String channelName = "";
        if (item != null) {
            name = item.name;
            channelName = ChannelUtils.toChannelType(item.name, item.id);
        }
        RecommendTagRequest request = new RecommendTagRequest(name, channelName,
                12, createUserChannelListener(callback, item), createUserChannelErrorListener(callback));
        RequestQueueHolder.getRequestQueue().add(request);

        return true;
    }

    private Response.Listener<String> createUserChannelListener(UserChannelCallback callback, NavigateItem item) {
        return new ChannelResponseListener(this, callback, item);
    }
    private Response.ErrorListener createUserChannelErrorListener(UserChannelCallback callback) {
        return new ChannelErrorListener(this, callback);
    }

    @Override
    public boolean requestTagList(NavListener listener, String keyword) {
        if (listener == null || Utils.isEmpty(keyword)) {
            return false;
        }
        // Only the latest tag request is tracked. The previous one is cancelled first.
        if (null != tagRequest) {
            tagRequest.cancel();
        }
        // The new request is stored before it is queued, so the next call can cancel it.
        tagRequest = new SuggestionRequest2(keyword,
                createTagListener(listener, keyword), createTagErrorListener(listener, keyword));
        RequestQueueHolder.getRequestQueue().add(tagRequest);
        return true;
    }

    private Response.Listener<String> createTagListener(NavListener listener, String keyword) {
        return new TagResponseListener(this, listener, keyword);
    }

    private Response.ErrorListener createTagErrorListener(NavListener listener, String keyword) {
        return new TagErrorListener(this, listener, keyword);
    }

    @Override
    public void setRecommendTags(ArrayList<NavigateItem> items) {
        // Only preferences are written; getRecommendTags parses them again on each call and
        // returns a new list.
        store.putString("navigation_recommend_tag_items", toJson(items));
        store.commit();
    }

    @Override
    public ArrayList<NavigateItem> getRecommendTags() {
        return parseItems(store.getString("navigation_recommend_tag_items", null));
    }

    @Override
    public void removeDefaultItem(NavigateItem recommendItem) {
        // Saves only when an equal item was present; ArrayList.remove drops just the first match.
        if (defaultItems.contains(recommendItem)) {
            defaultItems.remove(recommendItem);
            saveDefaultItems();
        }
    }

    @Override
    public void addMoreChannel(NavigateItem navigateItem) {
        // Appends at the end and saves only when no equal item is already in the pool.
        if (!moreItems.contains(navigateItem)) {
            moreItems.add(navigateItem);
            saveMoreChannels();
        }
    }

    @Override
    public ArrayList<NavigateItem> mergeDefaultItems(ArrayList<NavigateItem> items) {
        // Same append rule as addDefaultItems, but this saves even for null or empty input and
        // returns the live default list.
        if (items != null && items.size() > 0) {
            for (NavigateItem item : items) {
                if (!defaultItems.contains(item))
                    defaultItems.add(item);
            }
        }
        saveDefaultItems();
        return defaultItems;
    }

    @Override
    public ArrayList<NavigateItem> getPresetItems() {
        // Built once, in order: the template items, the search-topic item, then the editable pool.
        // Every caller shares this one static list object.
        if (presetDefaults == null) {
            presetDefaults = new ArrayList<NavigateItem>();
            presetDefaults.add(new NavigateItem(1, "头条", false));
            presetDefaults.add(new NavigateItem(9, "本地", false));
            presetDefaults.add(createDefaultHeadItem());
            presetDefaults.add(buildSearchTopicItem());

            presetDefaults.add(new NavigateItem(0, "娱乐", true));
            presetDefaults.add(new NavigateItem(0, "社会", true));
            presetDefaults.add(new NavigateItem(0, "军事", true));
            presetDefaults.add(new NavigateItem(0, "科技", true));
            presetDefaults.add(new NavigateItem(0, "互联网", true));
            presetDefaults.add(new NavigateItem(0, "体育", true));
            presetDefaults.add(new NavigateItem(0, "财经", true));
            presetDefaults.add(new NavigateItem(0, "搞笑", true));
            presetDefaults.add(new NavigateItem(0, "女人", true));
            presetDefaults.add(new NavigateItem(0, "生活", true));
            presetDefaults.add(new NavigateItem(0, "汽车", true));
            presetDefaults.add(new NavigateItem(0, "国际", true));
            presetDefaults.add(new NavigateItem(0, "国内", true));
            presetDefaults.add(new NavigateItem(0, "时尚", true));
            presetDefaults.add(new NavigateItem(0, "房产", true));
            presetDefaults.add(new NavigateItem(0, "人文", true));
            presetDefaults.add(new NavigateItem(0, "教育", true));
            presetDefaults.add(new NavigateItem(0, "旅游", true));
            presetDefaults.add(new NavigateItem(0, "游戏", true));
            presetDefaults.add(new NavigateItem(0, "创意", true));
        }
        return presetDefaults;
    }

    @Override
    public void addHiddenItem(NavigateItem recommendItem) {
        // Equal items are ignored, so the list holds at most one of each.
        if(!hiddenItems.contains(recommendItem))
            hiddenItems.add(recommendItem);
    }

    @Override
    public void removeHiddenItem(NavigateItem recommendItem) {
        hiddenItems.remove(recommendItem);
    }

    @Override
    public ArrayList<NavigateItem> getHiddenItems() {
        return hiddenItems;
    }

    @Override
    public boolean requestNavigateList(NavigateListCallback callback, final String name) {
        // An empty name or a null callback returns false and queues nothing.
        if (TextUtils.isEmpty(name) || callback == null) {
            return false;
        }

        KeywordTagRequest request = new KeywordTagRequest(name, createNavListener(callback, name), createNavErrorListener(callback, name));
        RequestQueueHolder.getRequestQueue().add(request);
        return true;
    }

    private Response.Listener<String> createNavListener(NavigateListCallback callback, String tag) {
        return new NavigateListResponseListener(this,callback, tag);
    }

    private Response.ErrorListener createNavErrorListener(NavigateListCallback callback, String tag) {
        return new NavigateListErrorListener(this,callback, tag);
    }

    @Override
    public boolean requestRecommendList(RecommendCallback callback, String subscribed, String tags) {
        // Only the callback is checked; subscribed and tags are passed on to the request as they
        // are.
        if(callback == null) return false;
        RecommendListRequest request = new RecommendListRequest(subscribed,
                12, tags,createRecommendListener(callback), createRecommendErrorListener(callback));
        RequestQueueHolder.getRequestQueue().add(request);

        return true;
    }

    private Response.Listener<String> createRecommendListener(RecommendCallback callback) {
        return new NavParseListener(this,callback);
    }

    private Response.ErrorListener createRecommendErrorListener(RecommendCallback callback) {
        return new NavErrorListener(this,callback);
    }

    @Override
    public ArrayList<NavigateItem> getRecommendMedia() {
        // Reads from preferences on each call, not from the mediaItems field, so it returns a new
        // list every time.
        return parseItems(store.getString("recommend_media_items", null));
    }

    @Override
    public ArrayList<NavigateItem> getRecommendAuthors() {
        // Reads from preferences on each call, not from the authorItems field.
        return parseItems(store.getString("recommend_author_items", null));
    }

    @Override
    public void setRecommendMedia(ArrayList<NavigateItem> items) {
        mediaItems = items;
        store.putString("recommend_media_items", toJson(items));
        store.commit();
    }

    @Override
    public void setRecommendAuthors(ArrayList<NavigateItem> items) {
        authorItems = items;
        store.putString("recommend_author_items", toJson(items));
        store.commit();
    }

    @Override
    public void setCurrentItem(NavigateItem item) {
        currentItem = item;
    }
    @Override
    public NavigateItem getCurrentItem(){
        return currentItem;
    }

    @Override
    public void setSelectedIndex(int index){
        selectedIndex = index;
    }
    @Override
    public int getSelectedIndex(){
        return selectedIndex;
    }

    @Override
    public ArrayList<NavigateItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void addSelectedItem(NavigateItem item) {
        // Appends without checking for duplicates, and nothing here ever clears the list.
        selectedItems.add(item);
    }

    @Override
    public void setTopItem(NavigateItem item){
        topItem = item;
    }
    @Override
    public NavigateItem getTopItem(){
        return topItem;
    }
}
