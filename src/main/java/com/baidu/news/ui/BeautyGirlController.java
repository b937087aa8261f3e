/*
 * Drives picture loading for one named topic. It holds the paging cursor, the topic name and a
 * loading flag, and asks the shared picture service to refresh or load more for the current topic.
 * Results come back through BeautyGirlRefreshListener, which reads and writes the package-private
 * fields here and posts the outcome to the inherited handler. Topic lookups go through the
 * service, which maps a topic name to its KeyValue entry.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.beauty.BeautyGirlListener;
import com.baidu.news.beauty.BeautyGirlService;
import com.baidu.news.beauty.BeautyGirlServiceProvider;
import com.baidu.news.feed.FeedStateListener;
import com.baidu.news.feed.NewsDataManager;
import com.baidu.news.feed.NewsDataManagerProvider;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.KeyValue;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

public class BeautyGirlController extends BaseController {

    BeautyGirlService repository = null;
    private AppPreferences themeManager = null;
    private NewsDataManager dataService = null;
    /**
     * Set true when a refresh or next-page request is issued; the refresh listener clears it on
     * every result.
     */
    boolean loading = false;
    /**
     * Paging cursor passed to each service call; it is created empty on first use and replaced by
     * the page that each accepted result carries.
     */
    BeautyGirlPage page = null;
    private LogService topicService = null;
    String topicName = null;
    /***
     * 定义刷新处理器
     *
     */
    private BeautyGirlListener refreshListener = new BeautyGirlRefreshListener(this);

    private FeedStateListener loadListener = new BeautyGirlLoadListener(this);

    public boolean isLoading() {
        return loading;
    }


    public BeautyGirlController(Context context, Handler handler, String topicName) {
        super(context, handler);
        repository = BeautyGirlServiceProvider.getInstance();
        themeManager = AppPreferencesHolder.getInstance();
        dataService = NewsDataManagerProvider.getInstance();
        topicService = LogServiceHolder.getInstance();
        this.topicName = topicName;

    }


    public Theme getThemeMode() {
        return themeManager.getViewMode();
    }


    public ArrayList<ImageInfo2> getPictures(String topicName) {
        if (page == null) {
            page = new BeautyGirlPage();
        }
        return repository.getPicList(page, topicName);
    }


    public void refresh() {
        AppLog.logInfo("BeautyGirlController", "refreshBeautyGirl");

        if (page == null) {
            page = new BeautyGirlPage();
        }
        repository.refreshPics(refreshListener, page, getCurrentTopic());
        loading = true;
    }


    public boolean loadNextPage() {
        loading = true;
        if (page == null) {
            page = new BeautyGirlPage();
        }
        // The flag ends up as whatever loadMorePics returns, so a request the service refuses
        // leaves loading false at once.
        loading = repository.loadMorePics(refreshListener, page, getCurrentTopic());

        return loading;
    }


    public String getPageId() {

        // With no page yet, the current time in milliseconds is returned instead.
        return page == null ? (System.currentTimeMillis() + "") : page.lastRefreshTime;
    }


    public String getTopicValue(int selectedTabIndex, String topicName) {
        return repository.getCacheKey(selectedTabIndex, topicName);
    }


    public void switchTopic(String topicName) {
        AppLog.logInfo("BeautyGirlController", "switchBeautyTopic...." + topicName);

        // An empty name leaves the current topic unchanged.
        if (Utils.isEmpty(topicName)) {
            return;
        }
        this.topicName = topicName;
        KeyValue beautyGirl = repository.getBeautyGirl(topicName);
        // A topic the service has no entry for is passed to getOrCreateBeautyGirl with its name
        // and its query key.
        if (beautyGirl == null) {
            // “美女”话题对应全部图片
            String topic = topicName.equals("美女") ? "ALL" : topicName;
            repository.getOrCreateBeautyGirl(topicName, topic);
        }
    }


    public KeyValue getTopic(String topicName) {
        return repository.getBeautyGirl(topicName);
    }


    public KeyValue getCurrentTopic() {
        // With no topic name there is no current topic, and refresh and loadNextPage pass null to
        // the service.
        if (Utils.isEmpty(topicName)) {
            return null;
        }
        return getTopic(topicName);
    }


    public void resetLoading() {
        loading = false;
    }


    public BeautyGirlPage getPage() {
        return page;
    }


    /**
     * Adopts a page delivered from outside and returns the service's picture list for it under the
     * current topic name.
     */
    public ArrayList<ImageInfo2> updatePage(BeautyGirlPage page) {
        this.page = page;
        return repository.getPicList(this.page, topicName);
    }

}
