/*
 * Loads a radio topic's audio items from the owner's file cache, parses them, stores the full list
 * in the owner's per-topic map and reports a slice of at most twenty valid items to the callback.
 * When parsing throws or yields null, the callback gets an empty list and no more pages instead.
 */
package com.baidu.news.radio;

import com.baidu.news.ad.api.NewsListResponse2;
import com.baidu.news.ad.api.NewsListResponseParser2;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.RadioTopic;

import java.util.ArrayList;

class RadioTopicLoadTask implements Runnable {

	final RadioTopicManagerImpl owner;
	private RadioTopic topic = null;
	private RadioTopicCallback callback = null;

	public RadioTopicLoadTask(final RadioTopicManagerImpl owner,
			RadioTopic topic, RadioTopicCallback callback) {
		this.owner = owner;
		this.topic = null;
		this.callback = null;
		this.topic = topic;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The cache is looked up by the topic's key. Whatever comes back goes straight to the
		// parser, so anything the parser throws on it lands in the catch below.
		String value = this.owner.fileCache.get(topic.getKey());

		NewsListResponse2 response = null;
		try {
			response = (NewsListResponse2) new NewsListResponseParser2().parse(value);
		} catch (Throwable e) {
			e.printStackTrace();
			response = null;
		}

		if (response != null) {
			// cached news items
			ArrayList<AudioItem> news = response.newsList;
			// The whole parsed list is kept here, not only the slice handed to the callback.
			this.owner.newsByTopic.put(topic, news);

			// keep the valid items among the first 20
			int newCount = Math.min(20, news.size());
			// Capacity is the window size, and invalid items are skipped, so the list can end up
			// shorter; with 35 items and 2 invalid among the first 20, it holds 18.
			ArrayList<AudioItem> loadingList = new ArrayList<AudioItem>(newCount);
			topic.loadedCount = 0;

			for (int index = 0; index < newCount; index++) {
				AudioItem item = news.get(index);
				if (item.isValid()) {
					loadingList.add(item);
				}
			}
			//update loaded count.
			topic.loadedCount = newCount;

			// has more
			boolean hasMore = topic.loadedCount < topic.totalCount;
			// loadedCount holds the window size, so with 20 loaded and a totalCount of 35, hasMore
			// is true. A featured topic instead takes its more flag from its visibility.
			if (this.owner.isFeaturedTopic(topic)) {
				hasMore = topic.visible;
			}

			if (callback != null) {
				callback.onRefreshed(topic, loadingList, hasMore);
			}
			return;
		}
		// Reached only when parsing threw or returned null.
		if (callback != null) {
			callback.onRefreshed(topic, new ArrayList<AudioItem>(), false);
		}
	}

}
