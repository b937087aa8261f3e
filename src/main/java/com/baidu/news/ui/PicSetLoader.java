/*
 * Loads news for one topic through the media manager and reports every result through a single
 * PicSetLoadCallback, which posts to the handler given at construction. The loading flag is set
 * when a request is issued and cleared by that callback when the request completes. refreshNews
 * and loadNewsFromCache first try up to 10 cached items and deliver a hit synchronously through
 * onNewsLoaded; they differ only in what they do on a miss. Stats go to the shared log service
 * with the fixed code 13.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.media.MediaApi;
import com.baidu.news.media.MediaManager;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.TopicNewsUtil;

import java.util.ArrayList;

public class PicSetLoader extends BaseNewsLoader {
    /**
     * Whether a load is in progress
     */
    boolean loading = false;
    /**
     * The topic info
     */
    InfoTopic topic = null;
    /**
     * The callback for loading news
     */
    private TopicNewsCallback loadCallback = new PicSetLoadCallback(this);
    /**
     * The object for media api
     */
    private MediaApi mediaManager = null;
    /**
     * The object of stats api
     */
    LogService statsManager = null;

    protected PicSetLoader(Context context, Handler handler, String topicId) {
        super(context, handler);
        mediaManager = MediaManager.getInstance();
        statsManager = LogServiceHolder.getInstance();
        // The topic is looked up once by id, and every request below uses this instance.
        topic = (InfoTopic) TopicNewsUtil.findTopicById(topicId);
    }

    /**
     * Load news asynchronously
     *
     * @param isRefresh
     */
    public void loadNewsAsync(boolean isRefresh, String cityId, String cityName) {
        // loading is set before the call, so the flag is already true if the callback fires during
        // the call and clears it.
        loading = true;
        mediaManager.loadMoreNewsFlag(topic, loadCallback, cityId, cityName, isRefresh);
    }

    /**
     * Load more news
     */
    public boolean loadNewsCached(String cityId, String cityName) {
        loading = true;
        // loading is set before and independently of the returned value.
        return mediaManager.loadMoreNews(topic, loadCallback, cityId, cityName);
    }

    /**
     * Load cached news, or request them when none are cached
     *
     * @return true if cached news were found
     */
    public boolean refreshNews(ArrayList<News> bottomNewsList, String cityId, String cityName) {
        boolean result = false;
        bottomNewsList.clear();
        // bottomNewsList is the output: it is cleared and then filled with at most 10 cached
        // items.
        mediaManager.getCachedNewsLimited(topic, bottomNewsList, 10);
        if (bottomNewsList.size() == 0) {
            // On a miss, a saved topic reloads through loadTopicNews; otherwise a refresh request
            // is sent with the city values.
            if (TopicNewsUtil.isTopicSaved(topic)) {
                mediaManager.loadTopicNews(topic, loadCallback);
            } else {
                AppLog.logTagged("media", topic.id, "refresh");
                mediaManager.loadMoreNewsFlag(topic, loadCallback, cityId, cityName, true);
            }
            loading = true;
        } else {
            loading = false;
            // A cache hit is delivered immediately with an empty banner list, so code 5 is posted
            // before this method returns true.
            loadCallback.onNewsLoaded(topic, new ArrayList<BannerItem>(), bottomNewsList,
                    topic.isVisible());
            result = true;
        }

        return result;
    }

    public boolean loadNewsFromCache(ArrayList<News> bottomNewsList, String cityId, String cityName) {
        boolean result = false;
        bottomNewsList.clear();
        mediaManager.getCachedNewsLimited(topic, bottomNewsList, 10);
        if (bottomNewsList.size() == 0) {
            // Unlike refreshNews, an unsaved topic gets no request on a miss, so loading keeps its
            // value and false is returned.
            if (TopicNewsUtil.isTopicSaved(topic)) {
                mediaManager.loadTopicNews(topic, loadCallback);
                loading = true;
            }
            AppLog.logTagged("media", topic.id, "refresh");
        } else {
            loading = false;
            loadCallback.onNewsLoaded(topic, new ArrayList<BannerItem>(), bottomNewsList,
                    topic.isVisible());
            result = true;
        }
        return result;
    }

    public void saveNews(ArrayList<News> list) {
        mediaManager.getCachedNews(topic, list);
    }


    /**
     * Check if loading
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Get the theme mode
     *
     * @return Theme
     */
    public Theme getThemeMode() {
        return AppPreferencesHolder.getInstance().getViewMode();
    }


    public String getTopicName() {
        return topic.lastUpdate;
    }

    /**
     * Get the topic of the loader
     *
     * @return InfoTopic
     */
    public InfoTopic getTopic() {
        return topic;
    }

    public String truncateTitle(String title) {
        return ChannelUtils.toChannelType(title, 32);
    }

    public void reportEvent(int actType, String itemId, String topicId, int refreshResult) {
        // The first argument is fixed at 13 for every report from this loader, and the order
        // differs from this method's parameters: topicId comes before itemId, then actType.
        statsManager.recordTextCodes(13, topicId, itemId, actType, refreshResult);
    }


}
