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
    ColumnInfo getChannel(String sourceId);

    /**
     * 保存频道列表
     */
    void saveChannels(ArrayList<TabItem> channels);

    /**
     * Unlike getNewsInfoById, this lookup takes the installment id along with the source id.
     */
    SubjectList getNewsInfo(String sourceId, String installmentId);

    /**
     * 根据newsId获得新闻info
     */
    SubjectList getNewsInfoById(String sourceId);

    /**
     * 根据pair获得新闻列表
     */
    ArrayList<News> getNewsByPair(Pair<String, String> pair);

    /**
     * 保存pair与新闻列表的对应关系
     */
    void saveNewsByPair(Pair<String, String> pair, ArrayList<News> newsList);

    /**
     * Refreshes the read, collected and liked flags of the news cached under (subscribeId,
     * installmentId): of all of them for an empty newsId, else of the one with that id.
     */
    void refreshNewsFlags(String newsId, String subscribeId, String installmentId);

    /**
     * Requests the source list of the topic. Returns false for an empty topicId; the list arrives
     * through the listener.
     */
    boolean requestSourceList(String topicId, FeedResponseListener listener);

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
     * Loads by a position index instead of a page number.
     */
    boolean requestNewsPageByIndex(String sourceId, String installmentId, NewsPageCallback callback, int index, String type);

    /**
     * 根据id请求详情数据
     */
    boolean requestNewsDetail(String sourceId, String channelId, NewsPageCallback callback, String installmentId);

    /**
     * 根据tag请求新闻
     */
    boolean requestNewsByTag(String sourceId, String channelId, String tagNames, NewsPageCallback callback);

    /**
     * 根据news id请求新闻数据
     */
    boolean requestNewsByIds(String channel, String newsid, ArrayList<String> ids,
                             NewsResultListener listener);

    /**
     * 根据key 返回缓存数据
     */
    SourceListResponse getCache(String topicId);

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
