/*
 * Runs when the user confirms the collect dialog, handing the captured news and its newsId to the
 * adapter's collectNewsAndPost.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.offline.ConfirmListener;

class CollectCallback2 implements ConfirmListener {
	final CollectClickListener parentListener;

	private final News news;

	CollectCallback2(CollectClickListener parentListener, News news) {
		this.parentListener = parentListener;
		this.news = news;
	}

	@Override
	public void onConfirm() {
		parentListener.adapter.collectNewsAndPost(news, news.newsId);
	}
}
