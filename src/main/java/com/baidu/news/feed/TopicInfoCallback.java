/*
 * Handles a topic info response that is looked up by topic name and an optional installment id. A
 * valid result goes into the journal map under the name and installment id, and into the column
 * map only when no id was given. Every titled news item goes into the news cache, the raw JSON is
 * saved as a tab record, and the listener gets onInfoLoaded with hasMore false. A JSON error, a
 * null result or a nonzero type reports onFailure with an ErrorCodeException.
 */
package com.baidu.news.feed;

import android.util.Pair;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectList;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.SourceInfoParser;
import com.baidu.news.ad.api.SourceInfoResponse;

import java.util.Iterator;

import org.json.JSONException;

class TopicInfoCallback extends StringResponseListener {
    private final NewsPageCallback listener;
    final SubscribeManagerImpl manager;
    private final String topicId;
    private final String topicName;

    TopicInfoCallback(SubscribeManagerImpl manager, String id, String name, NewsPageCallback callback) {
        this.manager = manager;
        this.topicId = id;
        this.topicName = name;
        this.listener = callback;
    }

    @Override
    public void onResponse(String response) {
        SourceInfoResponse resp = null;
        try {
            resp = SourceInfoParser.parseSourceInfo(response);
        } catch (JSONException e) {
            // an unparsable response is reported as an error below
        }
        // A JSON error leaves resp null and is reported like a nonzero type; unlike
        // TopicDetailCallback, nothing is passed to reportThrowable or reportCode.
        if (resp == null || resp.type != 0) {
            this.listener.onFailure(this.topicName, this.topicId, new ErrorCodeException());
            return;
        }
        // The first two conditions always hold after the check above, so only a null sourceInfo
        // skips the caching.
        if (resp != null && resp.type == 0 && resp.sourceInfo != null) {
            SubjectList subjects = resp.sourceInfo;
            // only the latest installment (no explicit id) is kept as the column's current list
            if (this.topicId == null || this.topicId.length() == 0) {
                this.manager.columnMap.put(this.topicName, subjects);
            }
            // The maps and the tab record below are keyed by topic name here, whereas
            // TopicDetailCallback keys them by topic id.
            Pair<String, String> keyid = new Pair(this.topicName, subjects.installmentId);
            this.manager.journalMap.put(keyid, subjects);
            Iterator it = subjects.columns.iterator();
            while (it.hasNext()) {
                SubjectColumn column = (SubjectColumn) it.next();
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
            this.manager.storage.saveTabRecord(this.topicName, subjects.installmentId, subjects.timestamp, subjects.getRawJson());
        }
        this.listener.onInfoLoaded(this.topicName, resp.sourceInfo.installmentId, resp.sourceInfo, false);
    }
}
