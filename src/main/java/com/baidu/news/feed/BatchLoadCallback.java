/*
 * Handles a successful class-list response. It parses the body, and on a valid result caches the
 * raw text and saves each column as a book record before reporting success. A JSONException, a
 * null result or a nonzero type goes to onError as an ErrorCodeException, and nothing is stored.
 * With a null listener, results are stored but not reported.
 */
package com.baidu.news.feed;

import android.util.Pair;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.ColumnInfo;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.ad.api.ClassListParser;
import com.baidu.news.ad.api.ClassListResponse;
import com.baidu.news.ad.api.SourceClassListRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

class BatchLoadCallback extends StringResponseListener {
    private final ResultCallback listener;
    final SubscribeManagerImpl manager;

    BatchLoadCallback(SubscribeManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.listener = callback;
    }

    @Override
    public void onResponse(String response) {
        ClassListResponse resp = null;
        try {
            resp = ClassListParser.parseClassList(response);
        } catch (JSONException e) {
            // an unparsable response is reported as an error below
        }
        // A JSONException leaves resp null, so parse failures and server error types take this
        // same path.
        if (resp == null || resp.type != 0) {
            if (this.listener != null) {
                this.listener.onError(new ErrorCodeException());
            }
            return;
        }
        // The raw content is stored in the string store under the class list URL.
        StoreProvider.getStringStore().put(SourceClassListRequest.getClassListUrl(), resp.content);
        Iterator it = resp.classes.iterator();
        while (it.hasNext()) {
            // Each entry of classes is a Pair whose second element is the list of ColumnInfo to
            // save; the first element is not read here.
            Iterator cit = ((ArrayList) ((Pair) it.next()).second).iterator();
            while (cit.hasNext()) {
                ColumnInfo col = (ColumnInfo) cit.next();
                this.manager.storage.saveBookRecord(col.columnId, col.title, col.rawJson);
            }
        }
        if (this.listener != null) {
            this.listener.onSuccess(resp);
        }
    }
}
