package com.baidu.news.usersync;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.PushBeans;

import java.util.ArrayList;

/**
 * One side of a sync: the user's channels and push settings.
 */
public class SyncPayload {
    public ArrayList<NavigateItem> navigateItems;
    public ArrayList<PushBeans> pushBeans;

    public SyncPayload(ArrayList<NavigateItem> navigateItems, ArrayList<PushBeans> pushBeans) {
        this.navigateItems = navigateItems;
        this.pushBeans = pushBeans;
    }
}
