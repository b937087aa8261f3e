package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.model.SubjectItemList;
import com.baidu.news.model.TagTopic;
import com.baidu.news.tag.TagTopicListener;
import com.baidu.news.tag.TagTopicManager;
import com.baidu.news.tag.TagTopicManagerHolder;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.PushUtils;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Loads tag topic news through TagTopicManager. Results come back through TagPresenterCallback,
 * which posts them to the handler.
 */
public class TagTopicPresenter extends BaseNewsLoader {
    private TagTopicManager topicManager = null;
    private TopicCache newsDataManager = null;
    private AppPreferences userManager = null;
    LogService logger = null;
    boolean loading = false;
    TagTopic tagTopic = null;
    private TagTopicListener presenterCallback = new TagPresenterCallback(this);

    protected TagTopicPresenter(Context context, Handler handler, String topicName) {
        super(context, handler);
        topicManager = TagTopicManagerHolder.getInstance();
        newsDataManager = TopicCacheProvider.getInstance(this.context);
        this.logger = LogServiceHolder.getInstance();
        userManager = AppPreferencesHolder.getInstance();
        // With an empty topicName, tagTopic stays null; the load methods pass it on unchecked.
        loadTag(topicName);
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadTag(String topicName) {
        if (!Utils.isEmpty(topicName)) {
            // An existing topic is reused; one is created only when the lookup misses.
            tagTopic = topicManager.getTopicByName(topicName);
            if (tagTopic == null) {
                tagTopic = topicManager.getOrCreateTopic(topicName);
            }
        }

    }

    /**
     * Gets the current view mode.
     * 
     * @return the view mode
     */
    public Theme getUserInfo() {
        return userManager.getViewMode();
    }

    /**
     * get the tag topic
     * 
     * @return TagTopic
     */
    public TagTopic getTagTopic() {
        return tagTopic;
    }

    /**
     * Load topic news.
     * 
     * @param output the output
     * @param info the info
     * @return true if news were available, false if a load was started
     */
    public boolean loadNews(ArrayList<News> output, NewsPageData info) {
        // The caller's list is cleared first, so it ends up holding only this topic's news.
        output.clear();
        topicManager.fillTopic(tagTopic, new ArrayList<BannerItem>(), output, info);
        // With no news in memory, a stored topic is read back, otherwise a forced refresh starts.
        // The result arrives later through presenterCallback, and false tells the caller to wait.
        if (output.size() == 0) {
            if (topicManager.isTopicStored(tagTopic)) {
                topicManager.loadTopic(tagTopic, presenterCallback);
            } else {
                AppLog.logTagged("tag", tagTopic.id, "refresh");
                topicManager.refreshNews(tagTopic, presenterCallback, true);
            }
            loading = true;
            return false;
        } else {
            loading = false;
            return true;
        }
    }

    /**
     * Loads the stored topic when no news are in memory, otherwise hands the
     * news in memory to the callback.
     */
    public void refreshNews() {
        ArrayList<News> output = new ArrayList<News>();
        NewsPageData newsPageData = new NewsPageData(new ArrayList<News>(), new Sentiment(),
                new PushBeans(), new SubjectItemList());
        topicManager.fillTopic(tagTopic, new ArrayList<BannerItem>(), output, newsPageData);
        // If nothing is in memory and nothing is stored, no load starts and loading keeps its
        // previous value.
        if (output.size() == 0) {
            if (topicManager.isTopicStored(tagTopic)) {
                topicManager.loadTopic(tagTopic, presenterCallback);
                loading = true;
            }
        } else {
            // Called synchronously, so the handler still gets message 6 just as it would from an
            // async load.
            presenterCallback.onLoaded(tagTopic, new ArrayList<BannerItem>(), output,
                    newsPageData, tagTopic.isVisible());
            loading = false;
        }
    }

    public void loadCachedNews(ArrayList<News> output, NewsPageData info) {
        // A null list is ignored; a non-null one is cleared, then refilled from the topic.
        if (output != null) {
            output.clear();
            topicManager.fillTopic(tagTopic, new ArrayList<BannerItem>(), output, info);
        }
    }

    /**
     * Load next page.
     * 
     * @return the result of the topic manager
     */
    public boolean loadNextPage() {
        // Set before the call; only the callback resets it.
        loading = true;
        return topicManager.loadMoreNews(tagTopic, presenterCallback);
    }

    /**
     * Refresh topic.
     * 
     * @param force the force
     */
    public void refreshWithFlag(boolean force) {
        loading = true;
        topicManager.refreshNews(tagTopic, presenterCallback, force);
    }

    public String getTagName() {
        return tagTopic.lastUpdate;
    }

    /**
     * Log event
     * @param tag tag
     * @param label label
     * @param value value
     * @param type type
     */
    public void logEvent(int tag, String label, String value , int type) {
        logger.recordTextCodes(1, value, label, tag,type);
    }

    /**
     * Push news
     * 
     * @param id the news id
     * @param creater the news creater
     * @param newsType the news type
     */
    public void pushNews(String id, String creater, int newsType) {
        ArrayList<PushBeans> pushBeans;
        // The bean is saved and updated first, then the full list is read back and written to
        // preferences, so the write includes earlier items.
        PushBeans pushBean = new PushBeans(creater, id, newsType);
        pushBeans = new ArrayList<PushBeans>();
        pushBeans.add(pushBean);
        PushUtils.saveItemsWithContext(context, pushBeans);
        PushUtils.updateItem(pushBean);
        pushBeans = PushUtils.getPushItems();
        PushUtils.writePrefs(pushBeans);
    }

    /**
     * Resets the tag topic.
     */
    public void clearTopic() {
        topicManager.resetTopic(tagTopic);
    }

    /**
     * Gets the cached news by topic name
     * 
     * @param topicName the topic name
     * @return the cached news at topic
     */
    public ArrayList<BannerItem> getCachedNews(String topicName) {
        return newsDataManager.getTopics(topicName);
    }

    public int getSubscribeCount() {
        return userManager.getNewsListDisplayMode();
    }
}
