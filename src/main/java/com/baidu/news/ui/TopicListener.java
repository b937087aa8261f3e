/*
 * Forwards TopicManager load-more results to TopicNewsFragment. A success appends each news item
 * to the fragment's newsList and posts message 8, and an error posts message 9 with the exception;
 * both clear loadingMore. The first-load, refresh and refresh-error callbacks are left empty.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.model.Topic;

import java.util.ArrayList;

class TopicListener implements com.baidu.news.topic.TopicListener {
	final TopicNewsFragment owner;

	TopicListener(TopicNewsFragment self) {
		owner = self;
	}

	@Override
	public void onNewsLoaded(Topic topic, Object topicInfo,
			ArrayList<News> newsList) {
		// do nothing
	}

	@Override
	public void onNewsRefreshed(Topic topic, Object topicInfo,
			ArrayList<News> newsList, boolean fromNetWork) {
		// do nothing
	}

	@Override
	public void onRefreshError(Topic topic, Throwable exception) {
		// do nothing
	}

	@Override
	public void onMoreLoaded(Topic topic, Object topicInfo,
			ArrayList<News> newsList) {
		owner.loadingMore = false;
		for (News data : newsList) {
			News dataTem = new News(data);
			owner.newsList.add(dataTem);
		}
		// hasMore follows the topic's isVisible flag, which is also what the fragment reads when
		// it opens.
		owner.hasMore = topic.isVisible();
		// Only the first item of the batch, if any, is passed to the handler.
		owner.uiHandler3.sendMessage(owner.uiHandler3.obtainMessage(
				8, newsList.isEmpty() ? null : newsList.get(0)));
	}

	@Override
	public void onMoreError(Topic topic, Throwable exception) {
		owner.loadingMore = false;
		owner.hasMore = false;
		owner.uiHandler3.sendMessage(owner.uiHandler3.obtainMessage(
				9, exception));
	}
}
