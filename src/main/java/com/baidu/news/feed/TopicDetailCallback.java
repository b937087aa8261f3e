/*
 * Handles a topic detail response. On type 0 it caches the subject list in the manager's column
 * and journal maps, puts every titled news item into the news cache, saves the raw JSON as a tab
 * record and reports the list with a has-more flag. A JSON parse error reports ParseException2
 * with installment "0" and passes the exception to reportThrowable. A nonzero type reports an
 * ErrorCodeException carrying that type and passes the type to reportCode.
 */
package com.baidu.news.feed;

import android.util.Pair;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectList;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.SourceInfoParser;
import com.baidu.news.ad.api.SourceInfoResponse;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

class TopicDetailCallback extends StringResponseListener {
    private final NewsPageCallback listener;
    final SubscribeManagerImpl manager;
    private final String topicId;

    TopicDetailCallback(SubscribeManagerImpl manager, NewsPageCallback callback, String id) {
        this.manager = manager;
        this.listener = callback;
        this.topicId = id;
    }

    @Override
    public void onResponse(String response) {
        // Stays false unless the list-type check below finds a long first column.
        boolean hasMore = false;
        SourceInfoResponse resp;
        try {
            resp = SourceInfoParser.parseSourceInfo(response);
        } catch (JSONException e) {
            this.listener.onFailure(this.topicId, "0", new ParseException2());
            reportThrowable(e);
            return;
        }
        if (resp.type != 0) {
            this.listener.onFailure(this.topicId, resp.sourceInfo.installmentId, new ErrorCodeException(resp.type));
            reportCode(resp.type);
        } else {
            // Repeats the type check already passed and adds a null check on sourceInfo; when
            // sourceInfo is null, the caching and saving below are skipped.
            if (!(resp == null || resp.type != 0 || resp.sourceInfo == null)) {
                SubjectList subjects = resp.sourceInfo;
                // The journal map is keyed by the pair of topic id and installment id, so each
                // installment is held separately, while columnMap holds one list per topic id and
                // is replaced on each load.
                Pair<String, String> keyid = new Pair(this.topicId, subjects.installmentId);
                this.manager.columnMap.put(this.topicId, subjects);
                this.manager.journalMap.put(keyid, subjects);
                Iterator it = subjects.columns.iterator();
                while (it.hasNext()) {
                    SubjectColumn column = (SubjectColumn) it.next();
                    // Null columns and null item lists are skipped; items that are not News, or
                    // have no title, are not cached.
                    if (!(column == null || column.items == null)) {
                        Iterator itemIt = column.items.iterator();
                        while (itemIt.hasNext()) {
                            Object item = itemIt.next();
                            if (item instanceof News) {
                                News news = (News) item;
                                if (news != null && news.hasTitle()) {
                                    this.manager.newsCache.put(news.newsId, news);
                                }
                            }
                        }
                    }
                }
                // more pages exist when the first column of a list-type result is over one page long
                if (subjects.listTypeKey.equals("1") && subjects.columns != null && subjects.columns.size() > 0) {
                    ArrayList<Object> firstColumn = subjects.columns.get(0).items;
                    // Example: a result with list type "1" whose first column has 21 items sets
                    // hasMore; with 20 items it stays false.
                    if (firstColumn != null && firstColumn.size() > 20) {
                        hasMore = true;
                    }
                }
                // The tab record is keyed by topic id and installment id and holds the list's
                // timestamp and raw JSON.
                this.manager.storage.saveTabRecord(this.topicId, subjects.installmentId, subjects.timestamp, subjects.getRawJson());
            }
            if (this.listener != null) {
                this.listener.onInfoLoaded(this.topicId, resp.sourceInfo.installmentId, resp.sourceInfo, hasMore);
            }
        }
    }
}
