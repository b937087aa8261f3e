/*
 * Forwards the outcome of a source-list request to the manager's handler: success posts code 2
 * with the SourceListResponse, and failure posts code 1 with the Throwable. The request URL is
 * dropped, and SubscribeManager reuses a single instance for every fetchSource.
 */
package com.baidu.news.ui;

import com.baidu.news.ad.api.SourceListResponse;
import com.baidu.news.feed.FeedResponseListener;

class SourceLoadCallback implements FeedResponseListener {
    final SubscribeManager manager;
    SourceLoadCallback(SubscribeManager submgr) {
        manager = submgr;
    }

    @Override
    public void onSuccess(String requestUrl, SourceListResponse response) {
        manager.handler.sendMessage(manager.handler.obtainMessage(
                2, response));
    }

    @Override
    public void onFailure(String requestUrl, Throwable error) {
        manager.handler.sendMessage(manager.handler.obtainMessage(
                1, error));
    }
}
