/*
 * Receives topic-news callbacks for BaseNewsFragment2 and acts only on load-more results.
 * onMoreNews appends new items to the owner's newsList and posts message 10, and onLoadMoreError
 * posts message 11 with the exception. Both clear isLoadingMore first, and the other three
 * callbacks do nothing.
 */
package com.baidu.news.ui;

import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;

import java.util.ArrayList;

class InfoTopicListener implements TopicNewsCallback {
	final BaseNewsFragment2 owner;

	InfoTopicListener(BaseNewsFragment2 self) {
		owner = self;
	}

	@Override
	public void onNewsLoaded(InfoTopic topic, ArrayList<BannerItem> bdList,
			ArrayList<News> list, boolean networkFirst) {
	}

	@Override
	public void onNewsRefreshed(InfoTopic topic, ArrayList<BannerItem> bdList,
			ArrayList<News> list, boolean networkFirst, boolean refreshed) {
	}

	@Override
	public void onError(InfoTopic topic, Throwable exception) {
	}

	@Override
	public void onMoreNews(InfoTopic topic, ArrayList<News> list,
			boolean playpv) {
		owner.isLoadingMore = false;
		for (News data : list) {
			// Items of type 26 are kept out of the fragment list, but they still go to logNewsList
			// and may be the list.get(0) posted below.
			if (data.type != 26) {
				News dataTem = new News(data);
				owner.newsList.add(dataTem);
			}
		}
		// hasMore stays true while fewer items are loaded than the topic reports: 20 of 35 loaded
		// gives true, and 35 of 35 gives false.
		owner.hasMore = (topic.loadedCount < topic.totalCount);
		owner.handler
				.sendMessage(owner.handler.obtainMessage(10,
						list.isEmpty() ? null : list.get(0)));
		// The whole batch is logged, including items of type 26, with a fixed value of 1 and the
		// topic id.
		owner.logNewsList(list, 1, topic.id);
	}

	@Override
	public void onLoadMoreError(InfoTopic topic, Throwable exception) {
		owner.isLoadingMore = false;
		owner.hasMore = false;
		owner.handler.sendMessage(owner.handler.obtainMessage(
				11, exception));
	}
}
