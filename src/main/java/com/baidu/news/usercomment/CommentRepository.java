/*
 * Contract for comment topics: look up a topic by id, and start requests whose results return
 * through an InfoTopicCallback. The implementation returns true from the request methods only
 * after queuing a request.
 */
package com.baidu.news.usercomment;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.InfoTopic;

public interface CommentRepository extends ManagedService {

    InfoTopic findTopic(String topicId);

    boolean fetchTopicComments(InfoTopic topic, InfoTopicCallback callback);

    boolean refreshTopicComments(InfoTopic topic, InfoTopicCallback callback, boolean showLoading);

    boolean loadLatestComments(InfoTopic topic, InfoTopicCallback handler);

    boolean loadFirstPage(InfoTopic topic, InfoTopicCallback callback);

}
