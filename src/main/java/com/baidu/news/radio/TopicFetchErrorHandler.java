/*
 * Handles a failed topic refresh request. It passes the VolleyError to the callback's
 * onRefreshError for the stored topic, then to the inherited reportException, so the listener
 * hears of it first.
 */
package com.baidu.news.radio;

import com.android.volley.VolleyError;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.request.RequestErrorListener;

class TopicFetchErrorHandler extends RequestErrorListener {
    final RadioTopicManagerImpl manager;
	private final RadioTopicCallback listener;
	private final RadioTopic topic;

    TopicFetchErrorHandler(RadioTopicManagerImpl manager, RadioTopicCallback listener, RadioTopic topic) {
        this.manager = manager;
        this.listener = listener;
        this.topic = topic;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		listener.onRefreshError(topic, error);
		reportException(error);
	}
}
