package com.baidu.news.vspush;

import com.baidu.news.model.News;

/**
 * <br>类描述:推送新闻请求回调
 * 
 */
public interface TopicListener {
    /**
     * <br>方法描述:收到推送新闻
     * 
     * @param keyword 请求的关键字
     * @param news    新闻
     */
    void onNewsReceived(String keyword, News news);

    /**
     * <br>方法描述:请求失败
     * 
     * @param keyword 请求的关键字
     * @param error   错误对象
     */
    void onTopicError(String keyword, Throwable error);
}
