package com.baidu.news.feed;

import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * 根据新闻id获取新闻列表的回调
 */
public interface NewsResultListener {

    /**
     * 获取新闻列表成功
     *
     * @param channelId 频道id
     * @param tag       新闻对应tag
     * @param ids       新闻id列表
     * @param datas     新闻数据
     */
    void onSuccess(String channelId, String tag, ArrayList<String> ids, ArrayList<News> datas);

    /**
     * 获取新闻列表失败
     *
     * @param channelId 频道id
     * @param tag       新闻对应tag
     * @param ids       新闻id列表
     * @param e         异常信息
     */
    void onError(String channelId, String tag, ArrayList<String> ids, Throwable e);

}
