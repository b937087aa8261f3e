/*
 * Drives news loading for one topic. The constructor looks the topic up by id. Every load goes
 * through newsLoader with the shared TopicNewsCallback, which clears the loading flag and posts
 * the outcome to the handler. When news is already held locally, a read answers synchronously by
 * calling that same callback, so the screen gets one message type for both paths. Other methods
 * expose the theme, text size, cached banners and stats logging.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.infotopic.ChosenNewsFactory;
import com.baidu.news.infotopic.ChosenNewsService;
import com.baidu.news.infotopic.InfoTopicCallback;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.topic3.TopicManager;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

public class InfoTopicPresenter extends BaseController {
    // data fetch
    ChosenNewsService newsLoader = null;
    private TopicManager topicRepo = null;
    // topic cache
    private TopicCache cacheStore = null;
    AppPreferences themeManager = null;

    // user behavior
    LogService statsLogger = null;

    boolean loading = false;
    /**
     * Stays null when the constructor's id is empty. Methods that read topic.id or topic.visible
     * need a non-null topic.
     */
    InfoTopic topic = null;

    private InfoTopicCallback refreshCallback = new TopicNewsCallback(this);

    protected InfoTopicPresenter(Context context, Handler handler, String topicId) {
        super(context, handler);
        newsLoader = ChosenNewsFactory.getInstance();
        topicRepo = TopicManagerFactory.getInstance();
        cacheStore = TopicCacheProvider.getInstance(this.context);
        statsLogger = LogServiceHolder.getInstance();
        themeManager = AppPreferencesHolder.getInstance();

        loadTopic(topicId);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * findTopic is tried first, and getTopic only when it returns null. An empty id leaves topic
     * unchanged.
     */
    public void loadTopic(String topicId) {
        if (!Utils.isEmpty(topicId)) {
            topic = topicRepo.findTopic(topicId);
            if (topic == null) {
                topic = topicRepo.getTopic(topicId);
            }
        }
    }

    public Theme getTheme() {
        return themeManager.getViewMode();
    }

    public InfoTopic getTopic() {
        return topic;
    }

    public boolean refreshNews(String fromId, ArrayList<News> newsList) {
        boolean needUpdate = true;
        newsList.clear();
        newsLoader.getRecentNews(topic, new ArrayList<BannerItem>(), newsList);
        // No local news: starts an asynchronous load and returns false, because the list is filled
        // later. It takes the cached path when the loader has the topic cached, and the default
        // request otherwise.
        if (newsList.size() == 0) {
            if (newsLoader.isTopicCached(topic)) {
                newsLoader.loadChosenNews(topic, refreshCallback);
            } else {
                newsLoader.loadChosenNewsDefault(fromId, topic, refreshCallback, "0", true);
            }

            AppLog.logTagged("info", topic.id, "refresh");
            loading = true;
            needUpdate = false;
        } else {
            loading = false;
            boolean canLoadNext = newsLoader.canLoadNext2(true,
                    newsLoader.getLastNewsId(topic), topic.visible, true);

            // Local news found: the loader's list goes in front and the callback is invoked
            // directly, so the result is delivered like an async load and true is returned.
            newsList.addAll(0, newsLoader.getNewsList());
            refreshCallback.onTopicLoaded(topic, new ArrayList<BannerItem>(), newsList, canLoadNext);
        }

        return needUpdate;
    }

    public void reloadTopic() {
        ArrayList<News> newsList = new ArrayList<News>();
        newsLoader.getTopNews(topic, new ArrayList<BannerItem>(), newsList);
        // With no top news and no cache, nothing is requested and loading keeps its previous
        // value.
        if (newsList.size() == 0) {
            if (newsLoader.isTopicCached(topic)) {
                newsLoader.loadChosenNews(topic, refreshCallback);
                loading = true;
            }
        } else {
            boolean canLoadNext = newsLoader.canLoadNext2(true,
                    newsLoader.getLastNewsId(topic), topic.visible, true);
            newsList.addAll(0, newsLoader.getNewsList());
            refreshCallback.onTopicLoaded(topic, new ArrayList<BannerItem>(), newsList, canLoadNext);
            loading = false;
        }
    }

    public void mergeNews(ArrayList<News> newsList, ArrayList<News> recentNews) {
        if (newsList != null && newsList.size() > 0) {
            // Only the first 20 items are checked. With 25 items, for example, indexes 19 down to
            // 0 are scanned and a pinned item at index 22 stays. Scanning backwards keeps each
            // removal from shifting indexes that are still to be visited.
            int size = Math.min(newsList.size(), 20);
            // 统一不显示置顶文章
            for (int i = size - 1; i >= 0; i--) {
                if (newsList.get(i).pinned) {
                    newsList.remove(i);
                }
            }
        }
        // recentNews is always prepended, even when newsList was empty.
        newsList.addAll(0, recentNews);
    }

    /*
     * 重新载入缓存的新闻放到参数中
     */
    public void reloadCachedNews(ArrayList<News> newsList) {
        // Synchronous: the list is refilled from the loader's top news, with no callback or
        // message.
        if (newsList != null) {
            newsList.clear();
            newsLoader.getTopNews(topic,
                    new ArrayList<BannerItem>(), newsList);
            newsList.addAll(0, newsLoader.getNewsList());
        }
    }

    public boolean isCached(String from) {
        return newsLoader.isLoadFromLocal2(topic.visible, from);
    }

    public boolean loadNewsItem(String from, News item, int itemsPerPage) {
        loading = true;
        newsLoader.loadNewsAfter(topic, item, refreshCallback, itemsPerPage);
        // Always reports true. The real outcome arrives through refreshCallback.
        return true;
    }

    public boolean refreshWithKey(String keyword) {
        // loading is set whatever the loader returns.
        loading = true;
        return newsLoader.loadChosenFromLocal(topic, refreshCallback, keyword, true);
    }

    /**
     * Loads a further page of news.
     */
    public void loadNewsPage(String fromId, boolean isForward, String beforeId, String afterId) {
        loading = true;
        newsLoader.loadChosenNewsWithExtra(fromId, topic, refreshCallback, beforeId, isForward, afterId);
    }

    public String getTopicId() {
        // Returns the topic's lastUpdate field.
        return topic.lastUpdate;
    }

    // 记录统计
    public void logEvent(int logType, String id, String title, String category,
            int position) {
        // The first argument is fixed at 1 for every event logged here.
        statsLogger.recordTextExtraCodes(1, category, id, title, logType, position);
    }

    public ArrayList<BannerItem> getComments(String topicId) {
        return cacheStore.getTopics(topicId);
    }

    public int getTextSize() {
        return themeManager.getNewsListDisplayMode();
    }

    public void clearReadState() {
        themeManager.hideChosenBind();
    }

    public AuthCallback createHandler(Handler handler) {
        return new AuthCallback(this,handler);
    }
}
