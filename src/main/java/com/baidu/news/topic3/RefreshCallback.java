/*
 * Handles the response to a topic refresh or first-page request. It parses the feed, caches the
 * banner tags, marks the topic in preferences, replaces the manager's news list for the topic,
 * rebuilds the topic's counters and id list and persists them, then calls onNewsRefreshed.
 * Afterwards it saves the detailed items to the list cache and stores the serialized response
 * under the topic key, which TopicLoadTask parses on a later local load. Parse failures and
 * nonzero types go to onError.
 */
package com.baidu.news.topic3;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class RefreshCallback extends StringResponseListener {
    
    final TopicManagerImpl manager;
    private final InfoTopic topic;
    private final TopicNewsCallback callback;
    private final int pageSize;
    /**
     * Receives the useAbstract argument of requestTopicNews: when false the callback gets only the
     * titled items among the first 20, when true the whole parsed list.
     */
    private final boolean isRefresh;
    private final boolean showFlag;
    /**
     * requestTopicNews always passes false here, so the response string is written to the remote
     * store on every successful refresh.
     */
    private final boolean saveCache;

    RefreshCallback(TopicManagerImpl manager, InfoTopic topic, TopicNewsCallback callback, int pageSize, boolean isRefresh, boolean showFlag, boolean saveCache) {
        this.manager = manager;
        this.topic = topic;
        this.callback = callback;
        this.pageSize = pageSize;
        this.isRefresh = isRefresh;
        this.showFlag = showFlag;
        this.saveCache = saveCache;
    }

    @Override
    public void onResponse(String jsonString) {
        AppLog.logTagged("info", topic.id,"refresh_ok");
        FeedResponse response = null;
        FeedParser dataParser = new FeedParser();

        try {
            response = (FeedResponse) dataParser.parse(jsonString);
        } catch (Throwable e) {
            callback.onError(topic, new ParseException2());
            reportThrowable(e);
            return;
        }

        if (response.type == 0) {
        	AppLog.logTagged("info", topic.id,"parse_ok");
            manager.localCache.putTopics(topic.id, response.tagList);

            ArrayList<News> loadedNews = new ArrayList<News>();
            final String timestamp = response.timestamp;
            final ArrayList<News> topicNewsList = response.newsList;

            // Only the first pageSize items are merged and cached, e.g. pageSize 20 with 50
            // returned items merges items 0 to 19; a shorter list is used whole.
            final ArrayList<News> newsList = manager.mergeLocalNews(topic,
                    topicNewsList.subList(0, Math.min(pageSize, response.newsList.size())));

            // This flag is what isTopicEnabled reads; deleteTopic sets it back to false.
            manager.readState.putBoolean(topic.getKey(), true);
            manager.readState.commit();

            for (int index = 0; index < topicNewsList.size(); index++) {
                News newsItem = topicNewsList.get(index);
                // The first page is the titled items among positions 0 to 19, matching the
                // loadedCount set below.
                if (index < 20) {
                    if (newsItem.hasTitle()) {
                        loadedNews.add(newsItem);
                    }
                }
            }

            // Update topic
            manager.newsByTopic.put(topic, topicNewsList);
            // The parsed list replaces whatever was held, and loadedCount counts positions read,
            // not titled items, e.g. 50 items give 20 even if some lack a title; loadMoreNews
            // resumes from here.
            topic.loadedCount = Math.min(20, topicNewsList.size());
            topic.timestamp = timestamp;
            topic.lastUpdate = System.currentTimeMillis() + "";
            // The id list is rebuilt from scratch; loadTopicsFromLocal later restores totalCount
            // from its size.
            topic.nidList.clear();
            for (int i = 0; i < topicNewsList.size(); i++) {
                News newsObj = topicNewsList.get(i);
                topic.nidList.add(newsObj.newsId);
            }
            topic.totalCount = topicNewsList.size();
            // For most topics hasMore is the visibility flag; for the pinned topic the server's
            // hasMore becomes both, and TopicLoadTask later uses that flag as hasMore.
            boolean hasMore = topic.isVisible();
            if (manager.isPinnedTopic(topic)) {
                topic.visible = hasMore = response.hasMore;
            }
            // Persists the new counters, timestamp and id list before the callback fires.
            manager.topicStore.updateInfoTopic(topic);
            AppLog.logTagged("info", topic.id,"before_show");
            // Banners are read back from the cache written at the start of this branch.
            callback.onNewsRefreshed(topic, manager.localCache.getCachedTopics(topic.id), !isRefresh ? loadedNews : topicNewsList,
                    hasMore, showFlag);
            manager.newsCache.saveNews(topic.id, newsList);
            
            // Falls back to the received string if the response cannot be serialized
            String saveDataStr = jsonString;
            try {
            	saveDataStr = dataParser.toJson(response);
            } catch (Throwable e) {
            	e.printStackTrace();
            }
            
            if(!saveCache) {
            	// Stored under the same topic key that TopicLoadTask reads and deleteTopic
            	// removes.
            	manager.remoteSync.put(topic.getKey(), saveDataStr);
            }
            
        } else {
            callback.onError(topic, new ErrorCodeException(response.type));
            reportCode(response.type);
        }
    }
}
