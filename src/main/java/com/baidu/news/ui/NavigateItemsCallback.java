/*
 * Receives navigation tag results and turns them into messages for the given SearchTopicHandler.
 * What 1 carries the list of titled item groups and what 0 carries the error. Both are sent
 * through that handler, so its handleMessage processes them on its own thread.
 */
package com.baidu.news.ui;

import android.util.Pair;

import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavListener;

import java.util.ArrayList;

class NavigateItemsCallback implements NavListener {
    final SearchTopicHandler handler;

    NavigateItemsCallback(SearchTopicHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(String key,
            ArrayList<Pair<String, ArrayList<NavigateItem>>> items) {
        handler.sendMessage(handler.activity.handler
                .obtainMessage(1, items));
    }

    @Override
    public void onError(String key, Throwable t) {
        handler.sendMessage(handler.activity.handler
                .obtainMessage(0,t));
        
    }


}
