/*
 * Contract for managing radio topics: finding or creating a topic by key, copying its in-memory
 * items, and starting refresh, local-load and load-more work. Results come back through a
 * RadioTopicCallback.
 */
package com.baidu.news.radio;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.RadioTopic;

import java.util.ArrayList;

public interface RadioTopicManager extends ManagedService {
	
	RadioTopic getOrCreateTopic(String key);

	void resetTopic(RadioTopic topic);

	void loadTopicNews(RadioTopic currentTopic, RadioTopicCallback listener);

	void copyCachedNews(RadioTopic currentTopic,
			ArrayList<AudioItem> NewsList);

	boolean loadMoreNews(RadioTopic currentTopic, RadioTopicCallback listener, String mediaId, String channelId);

	boolean refreshNews(RadioTopic currentTopic, RadioTopicCallback listener, boolean appendCache, String tag);
	
	boolean hasLocalCache(RadioTopic topic);

	RadioTopic getTopic(String key);

}
