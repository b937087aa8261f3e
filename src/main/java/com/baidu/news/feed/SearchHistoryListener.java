/*
 * Handles the result of a navigation list lookup. On success it logs the items, resets the saved
 * search keyword to an empty string and posts a NavigateEvent on the default EventBus. On failure
 * it saves the keyword instead.
 */
package com.baidu.news.feed;

import com.baidu.news.event.NavigateEvent;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateListCallback;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

class SearchHistoryListener implements NavigateListCallback {
    final SubscribeManagerImpl manager;

    SearchHistoryListener(SubscribeManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ArrayList<NavigateItem> items, String keyword) {
        SubscribeManagerImpl.logNavigateItems(items);
        // The keyword argument is not used on success; the stored value is reset before the event
        // is posted.
        this.manager.preferences.putString("old_search_keyword", "");
        this.manager.preferences.commit();
        EventBus.getDefault().post(new NavigateEvent(items));
    }

    @Override
    public void onError(Throwable e, String keyword) {
        // keep the keyword so the search can be retried later
        this.manager.preferences.putString("old_search_keyword", keyword);
        this.manager.preferences.commit();
    }
}
