/*
 * Declares the navigation-channel service. It covers the ordered default items, the more-channel
 * pool, recommend tags, media and authors, hidden and selected items, push settings, and four
 * asynchronous requests that report through callback objects. It extends ManagedService, whose
 * release method NavigateManagerImpl uses to clear its state and leave the event bus.
 */
package com.baidu.news.nav;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.PushBeans;

import java.util.ArrayList;

public interface NavigateManager extends ManagedService {

    /**
     * get the default navigation items.
     */
    public ArrayList<NavigateItem> getDefaultItems();

    /**
     * add the item into default items.
     */
    public ArrayList<NavigateItem> addDefaultItem(NavigateItem item);

    /**
     * add a list of items into default items.
     */
    public ArrayList<NavigateItem> addDefaultItems(ArrayList<NavigateItem> items);

    /**
     * set the selected navigation index.
     */
    public void setSelectedIndex(int index);

    /**
     * request the navigation list for a name.
     */
    public boolean requestNavigateList(NavigateListCallback callback, String tag);

    /**
     * request the recommend list.
     */
    public boolean requestRecommendList(RecommendCallback callback, String subscribed, String tags);

    /**
     * In NavigateManagerImpl this returns false only for a null callback; a null item still sends
     * a request with an empty name and an empty channel type.
     */
    public boolean requestUserChannels(UserChannelCallback callback, NavigateItem item);


    /**
     * Returns false for a null listener or an empty keyword; each accepted call cancels the
     * previously started tag request first.
     */
    public boolean requestTagList(NavListener listener, String keyword);

    /**
     * Compares name exactly against each default item's name; an empty name or an empty list gives
     * false.
     */
    public boolean hasItemNamed(String name);

    public ArrayList<NavigateItem> getMoreChannels();

    /**
     * The implementation keeps the given list object as the live list and persists it at once.
     */
    public void setDefaultItems(ArrayList<NavigateItem> items);

    public boolean containsDefaultItem(NavigateItem item);

    public void setMoreChannels(ArrayList<NavigateItem> items);

    public void removeDefaultItem(NavigateItem item);

    public ArrayList<NavigateItem> getRecommendTags();

    public void setRecommendTags(ArrayList<NavigateItem> items);

    public void addMoreChannel(NavigateItem navigateItem);

    public ArrayList<NavigateItem> getPresetItems();

    /**
     * Appends the items that are not already present and returns the live default list, while
     * addDefaultItems returns a separate list.
     */
    public ArrayList<NavigateItem> mergeDefaultItems(ArrayList<NavigateItem> items);

    public void addHiddenItem(NavigateItem navItem);

    public ArrayList<NavigateItem> getHiddenItems();

    public void setRecommendMedia(ArrayList<NavigateItem> items);

    public void removeHiddenItem(NavigateItem recommendItem);

    public ArrayList<NavigateItem> getRecommendMedia();

    public void setRecommendAuthors(ArrayList<NavigateItem> items);

    public void setCurrentItem(NavigateItem item);

    public ArrayList<NavigateItem> getRecommendAuthors();

    public void setPushBeans(ArrayList<PushBeans> pushData);

    public void addSelectedItem(NavigateItem item);

    public ArrayList<PushBeans> getPushBeans();

    public void setTopItem(NavigateItem item);

    public NavigateItem getCurrentItem();

    public int getSelectedIndex();

    public ArrayList<NavigateItem> getSelectedItems();

    public NavigateItem getTopItem();

    /**
     * Builds a new item on each call; lookups find stored copies through NavigateItem.equals.
     */
    public NavigateItem createDefaultHeadItem();
}
