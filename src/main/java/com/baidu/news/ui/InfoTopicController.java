/*
 * Loads the news of one info topic for its screen and reports list statistics. The constructor
 * resolves the topic by id. loadNews and loadCachedNews first read the topic's first page from
 * TopicManager and start an asynchronous load only when that page is empty, while refreshTopic and
 * refresh always load. Loads set loading, and InfoTopicLoadCallback clears it and forwards the
 * results to the handler. reporter and topic are package-visible because that callback reads them.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.topic3.TopicManager;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

public class InfoTopicController extends BaseController {

    private TopicManager topicManager = null;

    private TopicCache       newsDao      = null;

    private AppPreferences config       = null;

    LogService     reporter     = null;

    /**
     * Set when a load starts and cleared by InfoTopicLoadCallback on every outcome.
     */
    boolean   loading      = false;

    /**
     * Null when the id is empty or both lookups return null.
     */
    InfoTopic          topic        = null;

    private TopicNewsCallback topicListener = new InfoTopicLoadCallback(this);

    protected InfoTopicController(Context context, Handler handler,
            String infoTopicId) {
        super(context, handler);
        topicManager = TopicManagerFactory.getInstance();
        newsDao = TopicCacheProvider.getInstance(this.context);
        reporter = LogServiceHolder.getInstance();
        config = AppPreferencesHolder.getInstance();

        loadTopic(infoTopicId);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * An empty id leaves topic as it was.
     */
    public void loadTopic(String infoTopicId) {
        if (!Utils.isEmpty(infoTopicId)) {
            topic = topicManager.findTopic(infoTopicId);
            if (null == topic) {
                topic = topicManager.getTopic(infoTopicId);
            }
        }
    }

    public Theme getSettings() {
        return config.getViewMode();
    }

    public InfoTopic getTopic() {
        return topic;
    }
    
    /**
     * Returns true when the first page already had items, which stay in targetList. Otherwise
     * targetList stays empty, an asynchronous load begins and its result arrives through the
     * handler: an enabled topic loads with loadTopicAsync, any other with loadNewsPage passing
     * true, the same slot refresh fills with allowDislike.
     */
    public boolean loadNews(ArrayList<News> targetList) {
        boolean hasData = false;
        targetList.clear();
        // Receives any banners fillFirstPage adds; they are discarded here.
        ArrayList<BannerItem> headers = new ArrayList<BannerItem>();
        topicManager.fillFirstPage(topic, headers, targetList);
        if (targetList.size() == 0) {
            if (topicManager.isTopicEnabled(topic)) {
                topicManager.loadTopicAsync(topic, topicListener);
            } else {
                AppLog.logTagged("info", topic.id, "refresh");
                topicManager.loadNewsPage(topic, topicListener, true);
            }
            loading = true;
        } else {
            hasData = true;
            loading = false;
        }
        return hasData;
    }
    
    /**
     * Unlike loadNews, cached items are delivered through the same onNewsLoaded callback a network
     * load uses, with empty banners, so the handler receives message 6 either way. A disabled
     * topic with no cached items starts nothing and leaves loading unchanged.
     */
    public void loadCachedNews() {
        ArrayList<News> targetList = new ArrayList<News>();
        ArrayList<BannerItem> headers = new ArrayList<BannerItem>();
        topicManager.fillFirstPage(topic, headers, targetList);
        if (targetList.size() == 0) {
            if (topicManager.isTopicEnabled(topic)) {
                topicManager.loadTopicAsync(topic,
                        topicListener);
                loading = true;
            }
        } else {
            topicListener.onNewsLoaded(topic, new ArrayList<BannerItem>(), targetList,
                    topic.isVisible());
            loading = false;
        }
    }

    /**
     * Refills targetList from the first page only; no load is started and loading is untouched,
     * and a null list is ignored.
     */
    public void fillNewsList(ArrayList<News> targetList) {
        if (null != targetList) {
            targetList.clear();
            ArrayList<BannerItem> headers = new ArrayList<BannerItem>();
            topicManager.fillFirstPage(topic, headers, targetList);
        }
    }

    public boolean refreshTopic() {
        // loading is set before the call and is cleared only by the callback.
        loading = true;
        return topicManager.loadMoreNews(topic, topicListener);
    }

    public void refresh(boolean allowDislike) {
        loading = true;
        topicManager.loadNewsPage(topic, topicListener, allowDislike);
    }

    public String getTopicId() {
        return topic.lastUpdate;
    }

    public void reportStat(int type, String logId, String item, int column) {
        reporter.recordTextCodes(1, item, logId, type, column);
    }

    public void clearCache() {
        topicManager.resetTopic(topic);
    }

    public ArrayList<BannerItem> loadCachedList(String infoTopicId) {
        return newsDao.getTopics(infoTopicId);
    }

    
    public int getRefreshInterval() {
        return config.getNewsListDisplayMode();
    }
}
