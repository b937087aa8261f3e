/*
 * Connects a radio topic screen to the shared RadioTopicManager. It resolves the current topic
 * from a key at construction, serves cached items, and starts refresh, local-load and load-more
 * requests. A RadioTopicCallbackImpl is the listener for all of them; it clears loading and posts
 * results to the handler given to the constructor. loading is set true when one of these requests
 * is started.
 */
package com.baidu.news.radio;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.BaseController;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

public class RadioTopicPresenter extends BaseController {

	private RadioTopicManager topicManager = null;
	private AppPreferences settings = null;
	/**
	 * Package-visible so that RadioTopicCallbackImpl can clear it on each result or error.
	 */
	boolean loading = false;
	LogService statsManager = null;
	RadioTopic currentTopic = null;
	/**
	 * Field initializers run before the constructor body, so the listener exists before loadTopic
	 * runs.
	 */
	private RadioTopicCallback listener = new RadioTopicCallbackImpl(this);
	public RadioTopicPresenter(Context context, Handler handler, String key) {
		super(context, handler);
		topicManager = RadioTopicManagerFactory.getInstance();
		statsManager = LogServiceHolder.getInstance();
		settings = AppPreferencesHolder.getInstance();
		loadTopic(key);
		
	}
	
	public boolean isLoading() {
		return loading;
	}

	/**
	 * Looks the topic up first and creates it only when unknown. An empty key leaves currentTopic
	 * unchanged.
	 */
	public void loadTopic(String key) {
		if (!Utils.isEmpty(key)) {
			currentTopic = topicManager.getTopic(key);
			if(currentTopic == null){
				currentTopic = topicManager.getOrCreateTopic(key);
			}
		}
	}


	/**
	 * Returns true when the cache held any valid items, up to 20 of them. When it held none, it
	 * loads locally if the fetched-flag is set, and otherwise starts a network refresh with
	 * appendCache true. For example, a new topic refreshes from the network. Once that refresh
	 * succeeds the flag is set, so a later call with an empty memory cache loads locally.
	 */
	public boolean fillNewsList(ArrayList<AudioItem> mTopicList, String channelId) {
		boolean hasCache = false;
	    mTopicList.clear();
		topicManager.copyCachedNews(currentTopic, mTopicList);
		if (mTopicList.size() == 0) {
			if (topicManager.hasLocalCache(currentTopic)) {
				topicManager.loadTopicNews(currentTopic, listener);
			} else {
				AppLog.logInfo("info", currentTopic.id, "refresh");
				topicManager.refreshNews(currentTopic, listener, true,  channelId);
			}
			loading = true;
		} else {
			loading = false;
			hasCache = true;
		}
		return hasCache;
	}


	public Theme getTopicData() {
		return settings.getViewMode();

	}


	public boolean loadMore(String channelId) {
		loading = true;
	    // The converted topic id becomes the manager's channelID argument, and the caller's
	    // channelId is passed as source.
	    String channelid = ChannelUtils.toChannelType(currentTopic.id, 33);
		return topicManager.loadMoreNews(currentTopic, listener,channelid, channelId);
	}

	public void refresh(boolean appendCache,  String channelId) {
		loading = true;
		topicManager.refreshNews(currentTopic, listener, appendCache, channelId);
	}

	public RadioTopic getCurrentTopic() {
		return currentTopic;
	}

	public void copyNewsTo(ArrayList<AudioItem> lastTopicList) {
		if(lastTopicList != null){
			lastTopicList.clear();
			topicManager.copyCachedNews(currentTopic, lastTopicList);
		}
	}

	/**
	 * Like fillNewsList, but it never refreshes from the network. A non-empty cache is delivered
	 * synchronously through onRefreshed, which posts to the handler. An empty cache without the
	 * fetched-flag does nothing and leaves loading as it was.
	 */
	public void reloadNews() {
		ArrayList<AudioItem> newsList = new ArrayList<AudioItem>();
	    topicManager.copyCachedNews(currentTopic, newsList);
	    if (newsList.size() == 0) {
			if (topicManager.hasLocalCache(currentTopic)) {
				topicManager.loadTopicNews(currentTopic, listener);
				loading = true;
			}
		} else {
			listener.onRefreshed(currentTopic, newsList, currentTopic.isVisible());
			loading = false;
		}
	}

	public String getLastUpdateTime() {
        return currentTopic.lastUpdate;
	}


	public void clearTopic() {
		topicManager.resetTopic(currentTopic);
	}

	public void logClick(int index, String channelId, String nid, int dt) {
		// The constant 1 and the arguments are passed to recordTextCodes as given.
		statsManager.recordTextCodes(1, nid, channelId, index, dt);
	}

	
	public int getNewsCount() {
		// Returns the news list display mode preference.
		return settings.getNewsListDisplayMode();
		
		
	}
}
