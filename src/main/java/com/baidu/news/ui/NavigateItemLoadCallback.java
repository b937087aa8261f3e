/*
 * Turns a list-load result into a handler message that carries a NavigateItem. Success sends what
 * 1 with the first item; failure sends what 0 with a new item built from the name. In both cases
 * the item is also stored in activity.pendingItem.
 */
package com.baidu.news.ui;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateListCallback;

import java.util.ArrayList;

class NavigateItemLoadCallback
    implements NavigateListCallback
{

    NavigateItemLoadCallback(ContentCustomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<NavigateItem> items, String name)
    {
        // A null or empty list sends no message and leaves pendingItem unchanged.
        if (items != null && items.size() > 0)
        {
            activity.pendingItem = items.get(0);
            activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(1, activity.pendingItem));
        }
    }

    @Override
    public void onError(Throwable throwable, String name)
    {
        activity.pendingItem = new NavigateItem(7, name, true);
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(0, activity.pendingItem));
    }

    final ContentCustomActivity activity;
}
