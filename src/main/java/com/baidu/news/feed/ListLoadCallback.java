/*
 * Handles the body of a source list response for one topic. It parses it, caches the raw content,
 * and saves each ad subsource and then each regular subsource as a book record. It then reports
 * success with the topic id. Any parser exception, a null result or a nonzero type is reported as
 * onFailure with an ErrorCodeException, and nothing is stored.
 */
package com.baidu.news.feed;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.ColumnInfo;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.ad.api.SourceListParser;
import com.baidu.news.ad.api.SourceListRequest;
import com.baidu.news.ad.api.SourceListResponse;

class ListLoadCallback extends StringResponseListener {
    private final FeedResponseListener listener;
    final SubscribeManagerImpl manager;
    private final String topicId;

    ListLoadCallback(SubscribeManagerImpl manager, String topicId, FeedResponseListener listener) {
        this.manager = manager;
        this.topicId = topicId;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        SourceListResponse resp = null;
        try {
            resp = SourceListParser.parseSourceList(response);
        } catch (Exception e) {
            // an unparsable response is reported as an error below
        }
        // Any exception from the parser, not only a JSON error, leaves resp null and ends here.
        if (resp == null || resp.type != 0) {
            if (this.listener != null) {
                this.listener.onFailure(this.topicId, new ErrorCodeException());
            }
            return;
        }
        // The cache key comes from a new SourceListRequest built with only the topic id set, so
        // code reading this entry must build the key the same way.
        StoreProvider.getStringStore().put(new SourceListRequest(this.topicId, null, null).getSignedUrl(), resp.content);
        // Ad subsources are saved before regular ones; either list may be null and is then
        // skipped.
        if (resp.subAdSources != null) {
            for (int i = 0; i < resp.subAdSources.size(); i++) {
                ColumnInfo subsource = resp.subAdSources.get(i);
                this.manager.storage.saveBookRecord(subsource.columnId, subsource.title, subsource.rawJson);
            }
        }
        if (resp.subSources != null) {
            for (int i = 0; i < resp.subSources.size(); i++) {
                ColumnInfo subsource = resp.subSources.get(i);
                this.manager.storage.saveBookRecord(subsource.columnId, subsource.title, subsource.rawJson);
            }
        }
        if (this.listener != null) {
            this.listener.onSuccess(this.topicId, resp);
        }
    }
}
