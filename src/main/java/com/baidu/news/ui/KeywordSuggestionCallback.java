/*
 * Passes suggestion lists for the keyword requested by SearchNewsController.search to the
 * controller's handler as a KeywordGroup under what 1, and errors under what 2. Any reply whose
 * key no longer equals currentKeyword is dropped.
 */
package com.baidu.news.ui;

import com.baidu.news.model.KeywordGroup;
import com.baidu.news.search.SuggestionCallback;

import java.util.ArrayList;

class KeywordSuggestionCallback
        implements SuggestionCallback {

    final SearchNewsController controller;

    KeywordSuggestionCallback(SearchNewsController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuggestions(String key, ArrayList<String> list) {
        // A null currentKeyword, as left by cancelSearch, never matches, so nothing is posted.
        if (!key.equals(controller.currentKeyword)) {
            return;
        } else {
            KeywordGroup group = new KeywordGroup(key, list);
            controller.handler.sendMessage(controller.handler.obtainMessage(1, group));
            return;
        }
    }

    @Override
    public void onError(String key, Throwable throwable) {
        if (!key.equals(controller.currentKeyword)) {
            return;
        } else {
            controller.handler.sendMessage(controller.handler.obtainMessage(2, throwable));
            return;
        }
    }
}
