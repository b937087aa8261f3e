/*
 * Loads and tracks the news list of one CommonTopic through the shared TopicManager. The
 * constructor gets the log, preference and topic singletons, then calls loadTopic, which reuses a
 * topic already registered under the same id and title or creates and registers a new one.
 * loadData, loadMore and refresh start work through TopicManager and pass results to
 * TopicControllerListener, which clears the loading flag and posts messages to the handler.
 * loadData hands cached news straight to that listener when the cache has any.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.CommonTopic;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.topic.TopicListener;
import com.baidu.news.topic.TopicManager;
import com.baidu.news.topic.TopicManagerHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 公共话题控制器
 */
public class CommonTopicController extends BaseNewsLoader {

    private TopicManager topicManager = null;// 话题管理器
    private AppPreferences themeManager = null;// 主题管理器
    LogService newsManager = null;// 日志管理器
    boolean loading = false;
    CommonTopic topic = null;
    /**
     * One listener instance serves every request, so all results for this topic reach the handler
     * through it.
     */
    private TopicListener topicListener = new TopicControllerListener(this);

    protected CommonTopicController(Context activityContext,
                                    Handler activityHandler, String id, String title, String activityId) {
        super(activityContext, activityHandler);
        newsManager = LogServiceHolder.getInstance();
        themeManager = AppPreferencesHolder.getInstance();
        topicManager = TopicManagerHolder.getInstance();
        loadTopic(id, title, activityId);
    }

    /**
     * Applies stored news states to each item that is non-null and has a non-empty newsId, and
     * skips every other item. The list keeps its size and order.
     */
    void cacheNewsList(ArrayList<News> list) {
        for (int i = 0; i < list.size(); i++) {
            News news = list.get(i);
            if (news != null && !Utils.isEmpty(news.newsId)) {
                Utils.applyNewsStates(news);
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadTopic(String id, String title, String activityID) {
        // With an empty id or title, the topic field is left as it was, which is null right after
        // construction.
        if (Utils.isEmpty(id) || Utils.isEmpty(title)) {
            return;
        }
        topic = (CommonTopic) topicManager.findTopic(id, title);
        if (topic == null) {
            topic = new CommonTopic(id, title, activityID);
            topicManager.addTopic(topic);
        }
    }

    public Theme getTheme() {
        return themeManager.getViewMode();
    }

    public CommonTopic getTopic() {
        return topic;
    }

    public void loadData() {
        ArrayList<News> list = new ArrayList<News>();
        topicManager.collectCachedNews(topic,
                null, list);
        cacheNewsList(list);

        // An empty cache starts a load: an asynchronous refresh when the manager already has items
        // for the topic, otherwise a forced refresh. A non-empty cache goes to the listener at
        // once, which posts it to the handler within this call.
        if (list.size() == 0) {
            if (topicManager.hasItems(topic)) {
                topicManager.refreshTopicAsync(topic, topicListener);
            } else {
                topicManager.refreshTopic(topic, topicListener, true);
            }
            loading = true;
        } else {
            topicListener.onNewsLoaded(topic, null, list);
            loading = false;
        }
    }

    public void fillNewsList(ArrayList<News> newsList) {
        // The caller's list is cleared and refilled in place, so anything holding it sees the new
        // items; a null list is ignored.
        if (newsList != null) {
            newsList.clear();
            topicManager.collectCachedNews(topic,
                    null, newsList);
        }
    }

    public boolean loadMore() {
        loading = true;
        return topicManager.loadMore(topic, topicListener);
    }

    public void refresh(boolean force) {
        loading = true;
        AppLog.logDetail("InternetController", "refreshTopic");
        topicManager.refreshTopic(topic, topicListener, force);
    }

    public String getDateText() {
        String result = "";
        if (topic != null) {
            // lastUpdate is parsed as a long millisecond time. An empty value gives "", and a
            // non-numeric one throws NumberFormatException.
            if (Utils.isEmpty(topic.lastUpdate)) {
                result = "";
            } else {
                result = DateFormat.format("M" + context.getString(R.string.monthStr) + "d" + context.getString(R.string.dateStr) + " kk:mm",
                        Long.parseLong(topic.lastUpdate)).toString();
            }
        }
        return result;
    }

    public void logClick(int position, String newsId, String topicId, int type) {
        // Code 12 is the same one the listener uses for its list events.
        newsManager.recordTextCodes(12, topicId, newsId, position, type);
    }
}
