package com.baidu.news.event;

import com.baidu.news.model.NavigateItem;

import java.util.ArrayList;

/**
 * Carries navigation items to merge into the user's channels.
 */
public class NavigateEvent {
    private final ArrayList<NavigateItem> items;

    public NavigateEvent(ArrayList<NavigateItem> items) {
        this.items = items;
    }

    public ArrayList<NavigateItem> getItems() {
        return items;
    }
}
