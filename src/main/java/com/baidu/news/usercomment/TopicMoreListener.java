/*
 * Handles the body of a follow-up comment page for one InfoTopic. When FeedResponseParser succeeds
 * with type 0, it moves the topic's timestamp and visible flag forward and passes the new comments
 * to onCommentsLoaded. Parse failures and non-zero types go to onRefreshError, and the latter also
 * have their code reported. No count or list on the topic is touched here.
 */
package com.baidu.news.usercomment;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.FeedResponseParser;
import com.baidu.news.ad.api.ItemResult;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.Comment2;
import com.baidu.news.model.InfoTopic;

import java.util.ArrayList;

class TopicMoreListener extends StringResponseListener {

    final CommentRepositoryImpl manager;
    private final InfoTopicCallback callback;
    private final InfoTopic topic;
    
    TopicMoreListener(CommentRepositoryImpl aManager, InfoTopicCallback aCallback, InfoTopic aTopic){
        manager = aManager;
        callback = aCallback;
        topic = aTopic;
    }

    @Override
    public void onResponse(String response) {
        ItemResult parseResult;
        try {
            parseResult = (ItemResult)(new FeedResponseParser().parse(response));
        } catch (Throwable e) {
            callback.onRefreshError(topic, new ParseException2());
            reportThrowable(e);
            return;
        }
        
        if (parseResult.type == 0) {
            ArrayList<Comment2> commentList = parseResult.items;
            topic.visible = parseResult.hasMore;
            // The topic is updated before the callback runs, so the callback already sees the new
            // timestamp and visibility.
            topic.timestamp = parseResult.timestamp;
            callback.onCommentsLoaded(topic, commentList, parseResult.hasMore);
        } else {
            // Every non-zero type, 6 included, becomes an ErrorCodeException carrying the code.
            callback.onRefreshError(topic, new ErrorCodeException(parseResult.type));
            reportCode(parseResult.type);
        }
    }
}
