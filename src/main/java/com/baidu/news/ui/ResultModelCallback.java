/*
 * Forwards media results for the request made by searchWithSuggestions to the controller's handler
 * as a NewsTagGroup under what 11, and failures under what 2. Both are sent only while the reply's
 * cmd still equals currentKeyword.
 */
package com.baidu.news.ui;

import com.baidu.news.model.NewsTagGroup;
import com.baidu.news.search.MediaCallback;
import com.baidu.news.search.MediaInfo;

import java.util.ArrayList;

class ResultModelCallback implements MediaCallback {

    final SearchNewsController controller;

    ResultModelCallback(SearchNewsController controller) {
        this.controller = controller;
    }

    @Override
    public void onMedia(String cmd, ArrayList<MediaInfo> list) {
        // Stale requests fail this check, and so does every reply after cancelSearch, which leaves
        // currentKeyword null.
        if (!cmd.equals(controller.currentKeyword)) {
            return;
        }

        NewsTagGroup sugs = new NewsTagGroup(cmd, list);
        controller.handler.sendMessage(controller.handler
                .obtainMessage(11, sugs));
    }

    @Override
    public void onError(String cmd, Throwable e) {
        if (!cmd.equals(controller.currentKeyword)) {
            return;
        }

        controller.handler.sendMessage(controller.handler.obtainMessage(
                2, e));
    }

}
