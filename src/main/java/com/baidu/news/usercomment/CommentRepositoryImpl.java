/*
 * Builds network requests for comment topics and adds them to the shared request queue.
 * UserFeedRequest serves the feed paths and UserCommentListRequest the comment-list paths. Each
 * request pairs a response listener chosen by purpose (refresh, load or more) with an error
 * listener, and is given to both after queuing. First-page and refresh requests start from "0",
 * while loadLatestComments and fetchTopicComments continue from the topic's timestamp and run only
 * for visible topics.
 */
package com.baidu.news.usercomment;

import android.content.Context;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.UserCommentListRequest;
import com.baidu.news.ad.api.UserFeedRequest;

class CommentRepositoryImpl implements CommentRepository {

    protected Context context = null;

    public CommentRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean refreshTopicComments(InfoTopic topic, InfoTopicCallback handler, boolean showLoding) {
        // A null topic returns false without a request.
        return (topic == null) ? false : fetchComments(topic, handler, 20,
                false, false, showLoding);
    }

    public boolean fetchComments(InfoTopic topic, InfoTopicCallback handler, int count,
            boolean isFirstRequest, boolean isOpenComments, boolean showLoding) {

        if (topic == null) {
            return false;
        }
        // The load listener is paired with the refresh error listener.
        StringResponseListener listener = newFetchListener(topic, handler);
        RequestErrorListener errListener = newErrorListener(topic, handler);
        // Always starts from "0", not from the topic's timestamp.
        UserFeedRequest request = new UserFeedRequest("0", listener, errListener);
        RequestQueueHolder.getRequestQueue().add(request);

        // Each listener gets the request once it has been queued.
        listener.setRequest(request);
        errListener.setRequest(request);
        return true;
    }

    @Override
    public boolean loadFirstPage(InfoTopic topic, InfoTopicCallback handler) {
        if (topic == null) {
            return false;
        }

        // The first page uses TopicRefreshListener with a comment-list request from "0".
        StringResponseListener listener = newRefreshListener(topic, handler);
        RequestErrorListener errListener = newErrorListener(topic, handler);

        UserCommentListRequest request = new UserCommentListRequest("0", listener, errListener);
        RequestQueueHolder.getRequestQueue().add(request);

        listener.setRequest(request);
        errListener.setRequest(request);
        return true;
    }

    private StringResponseListener newRefreshListener(InfoTopic topic, InfoTopicCallback handler) {
        return new TopicRefreshListener(this, topic, handler);
    }

    private StringResponseListener newFetchListener(InfoTopic topic, InfoTopicCallback handler) {
        return new TopicLoadListener(this, topic, handler);
    }

    private RequestErrorListener newErrorListener(InfoTopic topic, InfoTopicCallback handler) {
        return new TopicRefreshErrorListener(this, handler, topic);
    }

    @Override
    public boolean loadLatestComments(InfoTopic topic, InfoTopicCallback handler) {
        // Returns false without a request when the topic is not visible.
        if (!topic.visible) {
            return false;
        }
        StringResponseListener listener = newMoreListener(topic, handler);
        RequestErrorListener errListener = newMoreErrorListener(topic, handler);
        // Continues from the topic's timestamp, which is "0" for topics that CommentPresenter
        // creates.
        UserCommentListRequest request = new UserCommentListRequest(topic.timestamp, listener, errListener);
        RequestQueueHolder.getRequestQueue().add(request);

        listener.setRequest(request);
        errListener.setRequest(request);
        return true;
    }

    @Override
    public boolean fetchTopicComments(InfoTopic topic, InfoTopicCallback handler) {
        if (!topic.visible) {
            return false;
        }
        StringResponseListener listener = newMoreListener(topic, handler);
        RequestErrorListener errListener = newMoreErrorListener(topic, handler);
        // Same as loadLatestComments, but with a feed request.
        UserFeedRequest request = new UserFeedRequest(topic.timestamp, listener, errListener);
        RequestQueueHolder.getRequestQueue().add(request);

        listener.setRequest(request);
        errListener.setRequest(request);
        return true;
    }

    private StringResponseListener newMoreListener(InfoTopic topic, InfoTopicCallback handler) {
        return new TopicMoreListener(this, handler, topic);
    }

    private RequestErrorListener newMoreErrorListener(InfoTopic topic, InfoTopicCallback handler) {
        return new TopicMoreErrorListener(this, handler, topic);
    }

    @Override
    public void release() {

    }

    @Override
    public InfoTopic findTopic(String topicId) {
        // Always returns null, so callers build their own topic.
        return null;
    }

}
