/*
 * Handles the response to a topic refresh request. A parse failure or a non-zero response type is
 * reported through onRefreshError. Type 0 replaces the topic's item list in the manager, resets
 * its paging counts and saves the topic. It then notifies the listener, and after that caches
 * links and the serialized response. Once this succeeds, hasLocalCache returns true for the topic.
 */
package com.baidu.news.radio;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListResponse2;
import com.baidu.news.ad.api.NewsListResponseParser2;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class TopicFetchHandler extends StringResponseListener {

	private final RadioTopic topic;
	private final RadioTopicCallback listener;
	private final int count;
	private final boolean fetchAll;
	private final boolean isMore;
	private final boolean appendCache;
	final RadioTopicManagerImpl manager;

	TopicFetchHandler(RadioTopicManagerImpl manager, RadioTopic topic,
			RadioTopicCallback listener, int count, boolean fetchAll,
			boolean appendCache, boolean isMore) {
		this.manager = manager;
		this.topic = topic;
		this.listener = listener;
		this.count = count;
		this.fetchAll = fetchAll;
		this.isMore = isMore;
		this.appendCache = appendCache;
	}

	@Override
	public void onResponse(String responseBody) {
		AppLog.logInfo("info", topic.id, "refresh_ok");
		NewsListResponse2 response = null;
		try {
			response = (NewsListResponse2) new NewsListResponseParser2()
					.parse(responseBody);
		} catch (Throwable t) {
			// The listener receives a ParseException2, while the original throwable goes to
			// reportThrowable.
			listener.onRefreshError(topic, new ParseException2());
			reportThrowable(t);
			return;
		}
		if (response.type == 0) {
			AppLog.logInfo("info", topic.id, "parse_ok");
			ArrayList<AudioItem> newsListToShow = new ArrayList<AudioItem>();
			String timestamp = response.timestamp;
			ArrayList<AudioItem> newsList = response.newsList;
			int numToShow = Math.min(count, response.newsList.size());
			// Only the first count items are checked for links. For example, 35 items with count
			// 20 give at most 20 links.
			ArrayList<AudioItem> linksToCache = manager.filterValidNews(topic, newsList.subList(0, numToShow));
			// The fetched-flag is committed before the new list is stored, so it is set even if a
			// later step throws.
			manager.cache.putBoolean(topic.getKey(), true);
			manager.cache.commit();
			AudioItem news;
			for (int i = 0; i < newsList.size(); i++) {
				news = newsList.get(i);
				// Only the first 20 positions are considered, whatever count is. Invalid items
				// among them are skipped, so fewer than 20 may be shown.
				if (i < 20 && news.isValid()) {
					newsListToShow.add(news);
				}
			}

			manager.newsByTopic.put(topic, newsList);
			// For example, 35 items give loadedCount 20 and totalCount 35, so load-more continues
			// from position 20.
			topic.loadedCount = Math.min(20,
					newsList.size());
			topic.timestamp = timestamp;
			topic.lastUpdate = String.valueOf(System.currentTimeMillis());
			topic.nidList.clear();
			for (int i = 0; i < newsList.size(); i++) {
				news = newsList.get(i);
				topic.nidList.add(news.getNid());
			}
			topic.totalCount = newsList.size();
			boolean shouldBeVisible = topic.isVisible();
			// Only the featured topic takes visibility from the server's hasMore; other topics
			// keep their stored flag.
			if (manager.isFeaturedTopic(topic)) {
				topic.visible = response.hasMore;
				shouldBeVisible = topic.visible;
			}
			manager.topicStore.updateRadioTopic(topic);
			AppLog.logInfo("info", topic.id, "before_show");
			listener.onRefreshedAndCached(topic,
					fetchAll ? newsList : newsListToShow, shouldBeVisible, appendCache);
			manager.newsLinkStore.saveLinks(topic.id, linksToCache);
			// cache data
			String json = responseBody;
			try {
				// If re-serialization throws, the raw response body is cached instead.
				json = new NewsListResponseParser2().toJson(response);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// The refresh path always passes false for isMore, so this write happens on every
			// successful refresh.
			if (!isMore) {
				manager.fileCache.put(topic.getKey(), json);
			}
		} else {
			listener.onRefreshError(topic, new ErrorCodeException(
					response.type));
			reportCode(response.type);
		}
	}
}
