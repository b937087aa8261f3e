/*
 * Completes loading a news item from the cached lists for SearchResultFragment2. On success it
 * marks the item read in the fragment's readHistory, applies and posts its read state, and sends
 * it as what 8 so the fragment's handler can fill in its page. It then requests the item's stats.
 * A failure is sent as what 9.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

class NewsSaveCallback implements  RelatedCallback{
    final SearchResultFragment2 fragment;

    NewsSaveCallback(SearchResultFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(News result) {
        fragment.readHistory.setNewsRead(result, true);
        Utils.applyNewsStates(result);
        Utils.postNewsRead(result);
        fragment.handler.sendMessage(fragment.handler.obtainMessage(
                8, result)
        );
        fragment.loadNewsStats(result.newsId, fragment.getNewsFrom(), true);
    }

    @Override
    public void onFailure(Throwable throwable){
        fragment.handler.sendMessage(fragment.handler.obtainMessage(9,
                throwable));
    }

}
