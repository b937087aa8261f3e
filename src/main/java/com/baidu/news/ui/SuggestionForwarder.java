/*
 * Passes media suggestion results to a SearchNewsController's handler only when their keyword
 * still equals the controller's currentKeyword, so answers to earlier input are dropped. A match
 * wraps the keyword and list in a NewsTagGroup and sends it as what 11. An error is sent as what 2
 * with its Throwable.
 */
package com.baidu.news.ui;

import com.baidu.news.model.NewsTagGroup;
import com.baidu.news.search.MediaInfo;
import com.baidu.news.search.MediaListCallback;

import java.util.ArrayList;

class SuggestionForwarder implements MediaListCallback {
    final SearchNewsController owner;

    SuggestionForwarder(SearchNewsController task) {
        owner = task;
    }

    @Override
    public void onMediaList(String keyword,
            ArrayList<MediaInfo> medialist) {
        if (keyword.equals(owner.currentKeyword)) {
            NewsTagGroup suggestions = new NewsTagGroup(keyword, medialist);
            owner.handler.sendMessage(owner.handler.obtainMessage(
                    11, suggestions));
        }
        
    }

    @Override
    public void onError(String keyword, Throwable throwable) {
        if (keyword.equals(owner.currentKeyword)) {
            owner.handler.sendMessage(owner.handler.obtainMessage(
                    2, throwable));
        }
        
    }

}
