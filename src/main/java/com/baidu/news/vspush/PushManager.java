/*
 * Declares the push-news operations that PushManagerImpl provides: registering for push, fetching
 * a pushed article by URL, reading and clearing its history, flagging new pushes, and loading
 * topic pages.
 */
package com.baidu.news.vspush;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.MessageTopic;
import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * <br>类描述:Push管理接口，管理推送注册、新闻请求及主题新闻数据。
 * 
 */
public interface PushManager extends ManagedService {
    /**
     * <br>方法描述:注册PUSH监听
     * 
     * @param callback PUSH监听回调
     */
    void registerPushListener(PushResultListener2 callback);

    /**
     * <br>方法描述:请求推送新闻
     * 
     * @param keyWord  关键字
     * @param callback 新闻回调
     * @return 关键字为空时返回false，否则发出请求并返回true
     */
    boolean requestNews(String keyWord, TopicListener callback, int count);

    /**
     * <br>方法描述:返回缓存新闻
     */
    ArrayList<News> getCachedNews();

    /**
     * <br>方法描述:刷新新闻
     */
    void refreshNews();

    /**
     * <br>方法描述:设置是否有新的Push消息
     * 
     * @param hasNew
     */
    void setHasNewPush(boolean hasNew);

    /**
     * In PushManagerImpl this reads the topic's cached feed on a new thread and answers through
     * onRefreshed.
     */
    void loadTopic(NewsCallback newsCallback, MessageTopic topic);

    /**
     * PushManagerImpl requests the first page and always returns true.
     */
    boolean refreshTopic(NewsCallback callback, MessageTopic topic);

    /**
     * PushManagerImpl continues from topic.timestamp and always returns true.
     */
    boolean loadMoreTopic(NewsCallback callback, MessageTopic topic);

}
