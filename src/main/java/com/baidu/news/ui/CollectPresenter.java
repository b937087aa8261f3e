/*
 * Sits between CollectFragment and the collect, like, read-state, logging and preference
 * singletons fetched in the constructor. Refresh and next-page requests go to CollectManager with
 * one shared CollectPresenterCallback, which clears mRefreshed and posts the outcome to the
 * fragment's handler as a message. mRefreshed is set before each request and acts as the loading
 * flag the fragment checks before it starts another.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account.UserAccountManager;
import com.baidu.news.collect.CollectCallback;
import com.baidu.news.collect.CollectManager;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.like.LikeManager;
import com.baidu.news.like.LikeManagerProvider;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.CollectNews;
import com.baidu.news.readstate.ReadStateStore;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;

import java.util.ArrayList;

public class CollectPresenter extends BaseController {
    
    private LikeManager likeManager = null;
    private CollectManager mCollectManager = null;
    private AppPreferences appPreferences = null;
    private ReadStateStore readStateManager = null;
    private LogService logService = null;
    /**
     * One instance serves both refresh and next-page requests; the callback method that fires
     * decides the message code.
     */
    private CollectCallback callback = new CollectPresenterCallback(this);

    /**
     * Set true by refreshCollect and requestNextPage, and false by any callback method. isLoading
     * returns it.
     */
    boolean mRefreshed = false;
    
    protected CollectPresenter(Context c, Handler h){
        super(c, h);
        mCollectManager = CollectManagerProvider.getInstance();
        readStateManager = ReadStateStoreProvider.getInstance();
        likeManager = LikeManagerProvider.getInstance();
        logService = LogServiceHolder.getInstance();
        appPreferences = AppPreferencesHolder.getInstance();
    }
    
    public Theme getThemeMode(){
        return appPreferences.getViewMode();
    }
    
    /**
     * Sets isLiked from the like state and hasRead from the read state on each item
     * getCollects returns, then hands the same list back. An empty list passes through as is.
     */
    public ArrayList<CollectNews> getCollectNews(){
        ArrayList<CollectNews> collectnews = mCollectManager.getCollects();
        for (int i = 0; i < collectnews.size(); i++) {
            CollectNews news = collectnews.get(i);
            news.isLiked = likeManager.isLiked(news.newsId);
            news.hasRead = readStateManager.isRead(news.newsId);
        }
        return collectnews;
    }
    
    public void logClick(int position, String id, String sourceid, int contentType){
        logService.recordTextCodes(3, sourceid, id, position, contentType);
    }
    
    public void refreshCollect(boolean load){
        mRefreshed = true;
        mCollectManager.refreshCollects(callback, load);
    }
    
    public boolean requestNextPage(String time){
        boolean running = false;
        mRefreshed = true;
        try{
            // An exception from loadCollects is printed and becomes false, which the fragment
            // shows as a non-loading footer.
            running = mCollectManager.loadCollects(callback, time);
        } catch (Exception e){
            e.printStackTrace();
        }
        return running;
    }
    
    public boolean isLoading(){
        return mRefreshed;
    }
    
    /**
     * Called when the server reports a DataException. It logs the account out and prints any
     * exception instead of passing it on.
     */
    public void syncAccount(){
        try {
            UserAccountManager manager = UserAccountManager.getInstance();
            manager.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
