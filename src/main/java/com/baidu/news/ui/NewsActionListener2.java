/*
 * Handles the result of an article request for BaseNewsFragment2. On success the article is marked
 * read, its states are applied and the read is posted; then message 8 hands it to the owner's
 * handler, and its statistics are requested. On failure, message 9 carries the exception to the
 * same handler.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

class NewsActionListener2 implements RelatedCallback {
	final BaseNewsFragment2 owner;

	NewsActionListener2(BaseNewsFragment2 self) {
		owner = self;
	}

	@Override
	public void onSuccess(News response) {
		owner.readHistory.setNewsRead(response, true);
		Utils.applyNewsStates(response);
		Utils.postNewsRead(response);
		owner.handler.sendMessage(owner.handler.obtainMessage(
				8, response));
		owner.loadNewsStats(response.newsId, owner.getNewsFrom());
	}

	@Override
	public void onFailure(Throwable exception) {
		owner.handler.sendMessage(owner.handler.obtainMessage(
				9, exception));
	}
}
