/*
 * Drives one media-ranking news list. It resolves a topic through the shared forward manager and
 * serves cached news when present; otherwise it asks the manager to fetch or request news. Results
 * come back later through MediaRankInfoListener, which posts messages to the handler inherited
 * from BaseController. Each call that starts a load sets loading, and the listener callbacks or a
 * cache hit clear it, so isLoading reports whether a reply is still pending.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.mediarank.MediaRankForwardManager;
import com.baidu.news.mediarank.MediaRankForwardManagerFactory;
import com.baidu.news.mediarank.TopicLoadListener;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * @description 获得该模板下Items的数据
 * 
 */
public class MediaRankInfoController extends BaseController {
	
	private MediaRankForwardManager topicManager = null;
    private AppPreferences configManager = null;
    LogService statistics = null;

	boolean loading = false;
	MediaRankForwardTopic topic = null;
	
    private TopicLoadListener loadListener = new MediaRankInfoListener(this);

    // 媒体ID
    private String mediaId;
    // 频道source
    private String source;
	
	protected MediaRankInfoController(Context context, Handler handler, String mediaId, String extraValue, String topicName) {
		super(context, handler);
		
		topicManager = MediaRankForwardManagerFactory.getInstance();
        statistics = LogServiceHolder.getInstance();
        configManager = AppPreferencesHolder.getInstance();
		
        this.mediaId = mediaId;
        // source keeps the caller's topicName, and it must be assigned before that parameter is
        // overwritten on the next line.
        this.source = topicName;
        // The topic key combines channel and media id: extraValue "chan" with mediaId "42" gives
        // "chan_mediarank_42".
        topicName = extraValue + "_" + "mediarank" + "_" + mediaId;
        setTopicName(extraValue, topicName); 
	}
	
	public boolean isLoading()
	{
		return loading;
	}
	
	public void setTopicName(String channelSource, String topicName)
	{
		
		// An empty name returns early and leaves topic and its extraValue unchanged.
		if (Utils.isEmpty(topicName)) {
            return ;
        }
		
        // An existing topic of that name is reused, so controllers for the same media share one
        // topic.
        topic = topicManager.findTopic(topicName);
        if (topic == null) {
            topic = topicManager.getOrCreateTopic(topicName);
        }
        
        topic.extraValue = channelSource;
	}
	
	public Theme getUserConfig()
	{
		return configManager.getViewMode();
	}
	
	public MediaRankForwardTopic getTopic() {
		return topic;
	}
	
	// 先从缓存读取news
	public boolean loadNewsList(ArrayList<News> container)
	{
		boolean hasCache = false;
		container.clear();
		topicManager.loadCachedNews(
                topic, new ArrayList<BannerItem>(), container);

		// With an empty cache, a valid cache state fetches the stored topic news, otherwise a
		// fresh request for 20 items is sent. Either way the result arrives later through
		// loadListener and false is returned.
		if (container.size() == 0)
		{
			// 如果缓存不是有效的，发请求
            if (topicManager.isCacheValid(topic)) {
            	topicManager.fetchTopicNews(topic, loadListener);
            } else {
                AppLog.logTagged("info", topic.extraValue, "refresh");
                Log.d("InfoController", "requestLoadInfo" + "   " + mediaId);
                topicManager.requestNews(
                        topic, mediaId, source, loadListener,
                        20,
                        false, false, true);
            }
            loading = true;
		}else {
            loading = false;
			hasCache = true;
		}
		
		return hasCache;
	}
	
	public void refreshNews() {
        ArrayList<News> container = new ArrayList<News>();
        topicManager.loadCachedNews(
                topic, new ArrayList<BannerItem>(), container);

        if (container.size() == 0) {
            // When the cache is empty and not valid, nothing is requested and loading keeps its
            // previous value.
            if (topicManager.isCacheValid(topic)) {
                topicManager.fetchTopicNews(topic, loadListener);
                this.loading = true;
            }
        } else {
            // A cache hit is delivered synchronously through the same listener, with
            // topic.isVisible() as the flag that becomes arg2 of message 6.
            loadListener.onLoaded(topic,
                    new ArrayList<BannerItem>(),
                    container,
                    topic.isVisible());
            this.loading = false;
        }
	}
	
	public void fillNewsFromCache(ArrayList<News> container)
	{
		// A null container is ignored; otherwise it is cleared first, so it ends up holding only
		// cached items.
		if (container != null) 
		{
			container.clear();
			topicManager.loadCachedNews(topic, new ArrayList<BannerItem>(), container);
		}
	}
	
	public boolean loadMore() {
        this.loading = true;
        return topicManager.loadMoreNews(topic, loadListener);
    }
	
	// 跟服务器重新更新
	public void refreshFromServer(boolean byRefresh) {
        this.loading = true;
        topicManager.refreshNews(topic, loadListener, byRefresh, mediaId, source);
	}

	public String getTopicTitle() {
        return topic.lastUpdate;
    }
	
	public void recordAction(int type, String event, String argu, int value) {
        // Arguments are reordered for the log service: the constant 1 comes first, then argu,
        // event, type and value.
        statistics.recordTextCodes(1, argu, event, type, value);
    }
	
	public void removeTopicCache() {
        topicManager.resetTopic(topic);
    }
	
	public int getPageSize()
	{
		return configManager.getNewsListDisplayMode();
	}
}
