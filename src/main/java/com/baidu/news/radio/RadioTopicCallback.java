/*
 * Callbacks through which a radio topic manager reports the result of a refresh, a load from local
 * cache or a load of more items, each with the topic and either an item list or an error.
 */
package com.baidu.news.radio;

import com.baidu.news.model.AudioItem;
import com.baidu.news.model.RadioTopic;

import java.util.ArrayList;

public interface RadioTopicCallback {
	
	void onRefreshed(RadioTopic topic, ArrayList<AudioItem> newsList, boolean isMore);
	
	void onRefreshedAndCached(RadioTopic topic, ArrayList<AudioItem> newsList, boolean isMore, boolean isAppend);
	
	void onRefreshError(RadioTopic topic, Throwable error);
	
	void onLoaded(RadioTopic topic, ArrayList<AudioItem> newsList, boolean isMore);
	
	void onLoadError(RadioTopic topic, Throwable error);
}
