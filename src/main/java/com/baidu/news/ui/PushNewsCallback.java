/*
 * Receives the outcome of the push-news request that PushNewsFragment2.setCurrentPage starts and
 * forwards it to that fragment's handler: message 4 for a received item, message 5 with the error.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.news.vspush.TopicListener;

class PushNewsCallback implements TopicListener {

	final PushNewsFragment2 owner;

	PushNewsCallback(PushNewsFragment2 fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onNewsReceived(String nid, News news) {
		owner.readHistory.setNewsRead(news, true);
		Utils.applyNewsStates(news);
		// Stored before message 4 is sent, so getNewsAt and findNews already return the received
		// item when the handler rebuilds the pager.
		owner.pushNews = news;
		owner.handler.sendMessage(owner.handler.obtainMessage(4));
		owner.loadNewsStats(news.newsId, owner.getNewsFrom());
	}

	@Override
	public void onTopicError(String nid, Throwable error) {
		owner.handler.sendMessage(owner.handler.obtainMessage(5, error));
	}

}
