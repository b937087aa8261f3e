/*
 * Handles a failed load-more detail request. It passes the VolleyError to the callback's
 * onLoadError for the stored topic, then to the inherited reportException, so the listener hears
 * of it first.
 */
package com.baidu.news.radio;

import com.android.volley.VolleyError;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.request.RequestErrorListener;

class TopicLoadMoreErrorHandler extends RequestErrorListener {
    final RadioTopicManagerImpl manager;
    private final RadioTopicCallback listener;
	private final RadioTopic topic;

	TopicLoadMoreErrorHandler(RadioTopicManagerImpl manager, RadioTopicCallback listener, RadioTopic topic) {
		this.manager = manager;
		this.listener = listener;
	    this.topic = topic;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		listener.onLoadError(topic, error);
		reportException(error);
	}
}
