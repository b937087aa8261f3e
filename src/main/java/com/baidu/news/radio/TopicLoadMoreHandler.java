/*
 * Handles the detail response for untitled items that loadMoreNews requested. It patches the
 * matching entries in the topic's full list, then hands out the next window of up to 20 valid
 * items and advances loadedCount. A parse failure or non-zero type goes to onLoadError.
 */
package com.baidu.news.radio;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListResponse2;
import com.baidu.news.ad.api.NewsListResponseParser2;

import java.util.ArrayList;

class TopicLoadMoreHandler extends StringResponseListener {

	final RadioTopicManagerImpl manager;
	private final RadioTopicCallback listener;
	private final RadioTopic topic;

	TopicLoadMoreHandler(RadioTopicManagerImpl manager,
			RadioTopicCallback listener, RadioTopic topic) {
		this.manager = manager;
		this.listener = listener;
		this.topic = topic;

	}

	@Override
	public void onResponse(String response) {

		NewsListResponse2 result = null;
		try {
			result = (NewsListResponse2) new NewsListResponseParser2()
					.parse(response);
		} catch (Throwable t) {
			listener.onLoadError(topic, new ParseException2());
			reportThrowable(t);
			return;
		}
		if (result.type == 0) {
			ArrayList<AudioItem> newsList = result.newsList;
			ArrayList<AudioItem> linksToCache = manager.filterValidNews(topic,
					newsList);

			ArrayList<AudioItem> allNews = manager.newsByTopic
					.get(topic);
			AudioItem newNews;
			for (int i = 0; i < newsList.size(); ++i) {
				newNews = newsList.get(i);
				// Matching uses indexOf, and so equals. A returned item replaces the first equal
				// entry, and items not in the list are ignored.
				if (allNews.indexOf(newNews) != -1) {
					allNews.set(allNews.indexOf(newNews), newNews);
				}
			}
			ArrayList<AudioItem> newsListToShow = new ArrayList<AudioItem>();
			// For example, loadedCount 20 with a 45-item list reads positions 20 to 39 and sets
			// loadedCount to 40. With a 30-item list it reads 20 to 29 and sets 30.
			int end = Math
					.min(topic.loadedCount
							+ 20, allNews
							.size());
			for (int i = topic.loadedCount; i < end; ++i) {
				newNews = allNews.get(i);
				// Entries still null or invalid after patching are skipped, but they still count
				// toward the new loadedCount.
				if (newNews != null && newNews.isValid()) {
					newsListToShow.add(allNews.get(i));
				}
			}
			topic.loadedCount = end;
			// RadioTopicCallbackImpl.onLoaded ignores this visibility flag and computes its own
			// "more" flag from loadedCount and totalCount.
			listener.onLoaded(topic, newsListToShow, topic.isVisible());
			manager.newsLinkStore.saveLinks(topic.id, linksToCache);
		} else {
			listener.onLoadError(topic, new ErrorCodeException(result.type));
			reportCode(result.type);
		}
	}
}
