/*
 * Handles the body of a refresh for one InfoTopic, which FeedResponseParser turns into an
 * ItemResult. On type 0 the topic's counts, timestamp, update time and visibility are reset from
 * the result, and the whole list goes to onCommentsRefreshed. A parse failure, type 6 or any other
 * type instead ends in onLoadError, with ParseException2, DataException or ErrorCodeException in
 * turn. Tagged log lines mark the arrival, the successful parse and the moment before the
 * hand-off.
 */
package com.baidu.news.usercomment;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.FeedResponseParser;
import com.baidu.news.ad.api.ItemResult;
import com.baidu.news.error.DataException;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.Comment2;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class TopicRefreshListener extends StringResponseListener{
    
    private final InfoTopic topic;
    private final InfoTopicCallback callback;
    final CommentRepositoryImpl manager;
    
    TopicRefreshListener(CommentRepositoryImpl aManager, InfoTopic aTopic, InfoTopicCallback aCallback){
        manager = aManager;
        topic = aTopic;
        callback = aCallback;
    }
    
    @Override
    public void onResponse(String response) {
        // Written before parsing, so it appears even when the body later proves malformed.
        AppLog.logTagged("info", topic.id, "refresh_ok");
        ItemResult parseResult;
        try {
            // The cast sits inside the try, so a result of another type is caught with the other
            // parse failures, and the topic is not modified on that path.
            parseResult = (ItemResult)(new FeedResponseParser().parse(response));
        } catch (Throwable e) {
            callback.onLoadError(topic, new ParseException2());
            reportThrowable(e);
            return;
        }
        if (parseResult.type == 0) {
            AppLog.logTagged("info", topic.id, "parse_ok");
            ArrayList<Comment2> addings = new ArrayList<Comment2>();
            String nextTimestamp  = parseResult.timestamp;
            ArrayList<Comment2> commentList = parseResult.items;
            int maxNumber = 20;
            for (int i = 0; i<commentList.size(); i++) {
                Comment2 comment = commentList.get(i);
                if (i < maxNumber) {
                    addings.add(comment);
                }
            }
            // Worked case: 7 comments give loadedCount 7 and totalCount 7; 50 give loadedCount 20
            // and totalCount 50, though all 50 are still passed to the callback.
            topic.loadedCount = Math.min(maxNumber, commentList.size());
            topic.timestamp = nextTimestamp;
            topic.lastUpdate = System.currentTimeMillis()+"";
            // nidList is emptied on every successful refresh.
            topic.nidList.clear();
            topic.totalCount = commentList.size();
            // visible mirrors hasMore, so it turns false once the result reports no further pages.
            topic.visible = parseResult.hasMore;
            AppLog.logTagged("info", topic.id, "before_show");
            callback.onCommentsRefreshed(topic, commentList, parseResult.hasMore, true);
        } else if (parseResult.type == 6) {
            callback.onLoadError(topic, new DataException());
            reportCode(parseResult.type);
        } else {
            callback.onLoadError(topic, new ErrorCodeException(parseResult.type));
            reportCode(parseResult.type);
        }
    }
}
