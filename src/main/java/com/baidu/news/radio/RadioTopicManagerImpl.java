/*
 * Keeps radio topics and their item lists in concurrent in-memory maps. Topics are stored in a
 * database, a preference flag records that a topic was fetched, and raw responses go to a string
 * store and links to a list cache. Construction loads the saved topics, each starting with an
 * empty item list. A refresh sends a list request whose TopicFetchHandler replaces the topic's
 * list. Load-more pages through that list 20 at a time and asks the server for details only for
 * items that have no title.
 */
package com.baidu.news.radio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.CancelException;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.News;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.MediaNewsListRequest;
import com.baidu.news.ad.api.MedianNewsInfoRequest;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.TopicNewsUtil;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

class RadioTopicManagerImpl implements RadioTopicManager {
	private static final String TAG = RadioTopicManagerImpl.class
			.getSimpleName();
	
	protected NewsDatabaseHelper topicStore = null;

	protected Preferences cache = null;

	protected Context context = null;

	private TopicCache settings = null;

	ListCache newsLinkStore = null;

	StringStore fileCache = null;

	/**
	 * Every topic put here also gets an entry in newsByTopic; both the constructor load and
	 * getOrCreateTopic add both.
	 */
	private ConcurrentHashMap<String, RadioTopic> topicsById = new ConcurrentHashMap<String, RadioTopic>();

	/**
	 * Full item list per topic, including untitled entries past the window already handed out.
	 * TopicFetchHandler replaces a list as a whole and TopicLoadMoreHandler patches it in place.
	 * The topic's loadedCount marks how far it has been handed out.
	 */
	ConcurrentHashMap<RadioTopic, ArrayList<AudioItem>> newsByTopic = new ConcurrentHashMap<RadioTopic, ArrayList<AudioItem>>();
    
	private ConcurrentHashMap<String, News> newsById = new ConcurrentHashMap<String, News>();

	public RadioTopicManagerImpl(Context context) {
		this.context = context;
		settings = TopicCacheProvider.getInstance(context);
		topicStore = NewsDatabaseHelper.getInstance(context);
		cache = StoreProvider.getPreferences();
		fileCache = StoreProvider.getStringStore();
		newsLinkStore = ListCacheProvider.getInstance();
		init();
	}

	@Override
	public void release() {
		// init is not run again, so after release getTopic returns null for every key until topics
		// are created again.
		topicsById.clear();
		newsByTopic.clear();
    }

	void init() {
		loadTopicsFromLocal();
	}




	private void loadTopicsFromLocal() {
		AppLog.logDetail(TAG, "loadTopicFromLocal");
		List<RadioTopic> topics = new ArrayList<RadioTopic>();
		RadioTopic topic;
		try {
			// A JSONException can only come from this database read. It is logged and leaves no
			// topics registered.
			topics = topicStore.loadRadioTopics();
			for (int i = 0; i < topics.size(); i++) {
				topic = topics.get(i);
				topicsById.put(topic.id, topic);
				// totalCount comes from the saved nid list while the item list starts empty. Until
				// a refresh fills the list, loadMoreNews finds nothing to page and returns false.
				topic.totalCount = topic.nidList.size();
				ArrayList<AudioItem> results = new ArrayList<AudioItem>();
				newsByTopic.put(topic, results);
			}
		} catch (JSONException e) {
			AppLog.logDetail(TAG, "init jsonexception e = " + e.toString());
		}
	}


	@Override
	public void copyCachedNews(RadioTopic currentTopic,
			ArrayList<AudioItem> newsList) {
		if (currentTopic == null || newsList == null) {
			return;
		}
		newsList.clear();
		ArrayList<AudioItem> currentNews = newsByTopic.get(currentTopic);
		if (currentNews != null) {
			// Copies at most the first 20 items and skips null or invalid ones. loadedCount
			// becomes the number of positions read; for example, 20 items with 3 invalid gives 20.
			int numToRefresh = Math.min(20,currentNews.size());
			for (int i = 0; i < numToRefresh; ++i) {
				AudioItem news = currentNews.get(i);
				if (news != null && news.isValid()) {
					newsList.add(news);
				}
			}
			currentTopic.loadedCount = numToRefresh;
		}
	}

	@Override
	public void resetTopic(RadioTopic topic) {
		if(topic != null){
			// Empties the in-memory list, removes the topic from TopicCache and rewinds
			// loadedCount. The topic stays in topicsById, and the hasLocalCache preference flag is
			// left as it was.
			newsByTopic.put(topic, new ArrayList<AudioItem>());
			settings.removeTopics(topic.id);
			topic.loadedCount = 0;
		}
	}

	@Override
	public boolean hasLocalCache(RadioTopic topic) {
		if (topic != null) {
			// The flag under topic.getKey() is set to true only by a successful refresh in
			// TopicFetchHandler.
			return cache.getBoolean(topic.getKey(), false);
		}
		return false;
	}

	@Override
	public void loadTopicNews(RadioTopic currentTopic,
			RadioTopicCallback listener) {
		if (currentTopic == null || listener == null) {
			return;
		}
		// Each call starts a new plain thread for the task, so the caller is not blocked.
		new Thread(new RadioTopicLoadTask(this, currentTopic, listener)).start();
	}

	/**
	 * Keeps items that have a nid, in order. For each other item it removes the link stored under
	 * the topic id for that item's nid. For example, 5 items with one lacking a nid return 4.
	 */
	ArrayList<AudioItem> filterValidNews(RadioTopic topic,
			List<AudioItem> newsList) {
		final String key = topic.id;
		ArrayList<AudioItem> validNewsList = new ArrayList<AudioItem>(newsList.size());
        
		for (AudioItem news : newsList) {
			if (news.hasNid()) {
				validNewsList.add(news);
			} else {
				newsLinkStore.removeLink(key, news.getNid());
			}
		}

		return validNewsList;
	}

	@Override
	public boolean refreshNews(RadioTopic currentTopic,
			RadioTopicCallback listener, boolean appendCache, String channelId) {
		if (currentTopic != null) {
			// A refresh always asks for 20 items, with fetchAll and isMore both false.
			return fetchTopicNews(currentTopic, listener, channelId,
					20, false, false, appendCache);
		}
		return false;
	}

	final boolean isFeaturedTopic(RadioTopic topic) {
		// Compares the id with a fixed literal. For the matching topic, TopicFetchHandler takes
		// visibility from the server's hasMore.
		return topic == null ? false : "\u7cbe\u9009".equals(topic.id);
	}

	/**
	 * Returns true once the request is queued and false only for a null topic. appendCache lands
	 * in createFetchHandler's isFresh slot, which becomes the handler's appendCache. The handler's
	 * isMore is always false on this path, so every successful refresh writes fileCache.
	 */
	public boolean fetchTopicNews(RadioTopic topic,
			RadioTopicCallback listener, String source, int count,
			boolean fetchAll, boolean isMore, boolean appendCache) {
		if (topic != null) {
			StringResponseListener onRefreshHandler = createFetchHandler(topic,
					listener, count, fetchAll, appendCache, false);
			RequestErrorListener onErrorHandler = createErrorHandler(topic,
					listener, count, fetchAll);
			MediaNewsListRequest refreshRequest = new MediaNewsListRequest("radio",
					source, count, onRefreshHandler, onErrorHandler);
			RequestQueueHolder.getRequestQueue().add(refreshRequest);
			onRefreshHandler.setRequest(refreshRequest);
			onErrorHandler.setRequest(refreshRequest);
			return true;
		}
		return false;
	}

	private StringResponseListener createFetchHandler(RadioTopic topic,
			RadioTopicCallback listener, int count, boolean fetchAll, boolean isFresh, boolean isMore) {
			return new TopicFetchHandler(this, topic, listener, count,
					fetchAll, isFresh, isMore);
	}

	private RequestErrorListener createErrorHandler(RadioTopic topic,
			RadioTopicCallback listener, int count, boolean isMore) {
		return new TopicFetchErrorHandler(this, listener, topic);
	}

	@Override
	public boolean loadMoreNews(RadioTopic currentTopic,
			RadioTopicCallback listener, String channelID, String source) {
		boolean result = true;
		if (currentTopic != null && currentTopic.loadedCount < currentTopic.totalCount) {
            ArrayList<AudioItem> allNewsOfThisTopic = newsByTopic.get(currentTopic);
            if (allNewsOfThisTopic != null) {
				// The window starts at loadedCount and holds up to 20 items. For example, a
				// 45-item list with loadedCount 20 reads positions 20 to 39. A list shorter than
				// loadedCount gives numToLoad ≤ 0, the loop is skipped and the result is false.
				int numToLoad = Math.min(20, allNewsOfThisTopic.size() - currentTopic.loadedCount);
				AudioItem nid;
				int offset = currentTopic.loadedCount;
				ArrayList<Pair<String, String>> staleNews = new ArrayList<Pair<String, String>>();
				ArrayList<AudioItem> candidates = new ArrayList<AudioItem>();
				for (int i = 0; i < numToLoad; ++i) {
					nid = allNewsOfThisTopic.get(offset++);
					// An empty title marks an entry whose details have not been fetched. Its nid
					// and channel id go into the detail request.
					if (TextUtils.isEmpty(nid.getTitle())) {
						staleNews.add(new Pair<String, String>(nid.getNid(), nid.getChannel_id()));
					} else {
						candidates.add(nid);
					}
				}
				
				// If any entry in the window needs details, the whole window is left to
				// TopicLoadMoreHandler, which patches the list and then rebuilds the window
				// itself. loadedCount is not advanced here, and the titled candidates are not
				// delivered.
				if (staleNews.size() > 0) { // load more
					StringResponseListener onRefreshHandler = createLoadMoreHandler(currentTopic, listener);
					RequestErrorListener onErrorHandler = createLoadMoreErrorHandler(currentTopic, listener);
					MedianNewsInfoRequest loadRequest = new MedianNewsInfoRequest(channelID, source,
							TopicNewsUtil.toNidJsonArray(staleNews),
							onRefreshHandler, onErrorHandler);
					RequestQueueHolder.getRequestQueue().add(loadRequest);
					onRefreshHandler.setRequest(loadRequest);
					onErrorHandler.setRequest(loadRequest);
				} else if (candidates.size() > 0) { // load local cache
					// When every entry has a title, items are delivered at once on the caller's
					// thread, and loadedCount moves by the number delivered, for example from 20
					// to 40.
					currentTopic.loadedCount += candidates.size();
					if (listener != null) {
						listener.onLoaded(currentTopic, candidates, currentTopic.loadedCount < currentTopic.totalCount);
					}
				} else {
					result = false;
				}
			} else {
				if (listener != null) {
					listener.onLoadError(currentTopic, new CancelException());
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	private StringResponseListener createLoadMoreHandler(
			RadioTopic currentTopic, RadioTopicCallback listener) {
		return new TopicLoadMoreHandler(this, listener, currentTopic);
	}

	private RequestErrorListener createLoadMoreErrorHandler(
			RadioTopic currentTopic, RadioTopicCallback listener) {
		return new TopicLoadMoreErrorHandler(this, listener, currentTopic);
	}

	@Override
	public RadioTopic getOrCreateTopic(String key) {
		if (Utils.isEmpty(key)) {
			return null;
		}
		RadioTopic topic = RadioTopicManagerImpl.this.topicsById.get(key);
		if (topic == null) {
			// A new topic starts with timestamp "0", an empty lastUpdate and totalCount 200 until
			// a refresh replaces it with the response size. It is saved to the database, then
			// registered with an empty item list.
			topic = new RadioTopic(key);
			topic.timestamp = "0";
			topic.lastUpdate = "";
			topic.totalCount = 200;
			topicStore.saveRadioTopic(topic);
			topicsById.put(topic.id, topic);
			newsByTopic.put(topic, new ArrayList<AudioItem>());
		}
		return topic;
	}

	@Override
	public RadioTopic getTopic(String key) {
		if (Utils.isEmpty(key)) {
			return null;
		}
		// Plain lookup that never creates a topic. Returns null for an empty key or an unknown id.
		return RadioTopicManagerImpl.this.topicsById.get(key);
	}
}
