/*
 * Keeps the first navigation item of a successful list reply in activity.navigateItem. A null or
 * empty list leaves the previous value, and errors are ignored.
 */
package com.baidu.news.ui;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateListCallback;

import java.util.ArrayList;

class NavigateItemCallback
        implements NavigateListCallback {

    final SearchNewsActivity activity;

    NavigateItemCallback(SearchNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<NavigateItem> items, String name) {
        if (items != null && items.size() > 0) {
            activity.navigateItem = items.get(0);
        }
    }

    @Override
    public void onError(Throwable throwable, String name) {
    }
}
