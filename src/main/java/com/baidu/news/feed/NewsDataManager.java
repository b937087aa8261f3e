package com.baidu.news.feed;

import android.util.Pair;

import com.baidu.news.ad.api.SourceListResponse;
import com.baidu.news.base.ManagedService;
import com.baidu.news.model.ColumnInfo;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectList;
import com.baidu.news.model.TabItem;

import java.util.ArrayList;

/**
 * 新闻数据管理类
 */
public interface NewsDataManager extends ManagedService {

    /**
     * 获得频道列表
     */
    ArrayList<TabItem> getChannels();

    /**
     * update频道
     */
    void updateChannel(ColumnInfo channel, FeedStateListener listener);

    /**
     * 新增频道
     */
    void saveChannel(ColumnInfo channel, FeedStateListener listener);

    /**
     * 根据频道id获取频道数据
     */
    ColumnInfo getChannel(String channelId);

    /**
     * 保存频道列表
     */
    void saveChannels(ArrayList<TabItem> channels);

    /**
     * Unlike getNewsInfoById, this lookup takes the title along with the news id.
     */
    SubjectList getNewsInfo(String newsId, String title);

    /**
     * 根据newsId获得新闻info
     */
    SubjectList getNewsInfoById(String newsId);

    /**
     * 根据pair获得新闻列表
     */
    ArrayList<News> getNewsByPair(Pair<String, String> pair);

    /**
     * 保存pair与新闻列表的对应关系
     */
    void saveNewsByPair(Pair<String, String> pair, ArrayList<News> newsList);

    /**
     * Stores the tag keyed by both the url and the action.
     */
    void saveNewsTag(String url, String action, String tag);

    /**
     * Gives its answer as the return value while also taking a FeedResponseListener.
     */
    boolean isNewsRead(String url, FeedResponseListener listener);

    /**
     * 是否订阅了该频道
     */
    boolean isChannelSubscribed(String subId);

    /**
     * 根据newsId 获得新闻列表
     *
     * @param ids 新闻id
     */
    ArrayList<News> getNewsByIds(ArrayList<String> ids);

    /**
     * 根据页码加载列表
     */
    boolean requestNewsPage(String channel, String title, int page, NewsPageCallback callback);

    /**
     * 根据页码和tag加载列表
     */
    boolean requestNewsPageWithTag(String channelId, String title,
                                   int page, NewsPageCallback callback, String requestTag);

    /**
     * Loads by a position index instead of a page number, with the news id passed alongside.
     */
    boolean requestNewsPageByIndex(String channel, String title, NewsPageCallback callback, int index, String newsId);

    /**
     * 根据id请求详情数据
     */
    boolean requestNewsDetail(String channel, String id, NewsPageCallback callback, String newsid);

    /**
     * 根据tag请求新闻
     */
    boolean requestNewsByTag(String channel, String tag, String newsid, NewsPageCallback callback);

    /**
     * 根据news id请求新闻数据
     */
    boolean requestNewsByIds(String channel, String newsid, ArrayList<String> ids,
                             NewsResultListener listener);

    /**
     * 根据key 返回缓存数据
     */
    SourceListResponse getCache(String key);

    /**
     * 清除缓存
     */
    void clearCache();

    /**
     * The data step of the app's start: runs the keyword search kept from an earlier version
     * (see clearCache).
     */
    void initData();

}
