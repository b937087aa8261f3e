package com.baidu.news.vspush;

import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * <br>类描述:新闻回调
 * 
 */
public interface NewsCallback {
    /**
     * <br>
     * 方法描述:新闻下拉刷新
     * 
     * @param newsList 新闻列表
     */
    void onRefreshed(ArrayList<News> newsList, boolean hasMore);

    /**
     * <br>
     * 方法描述:加载更多新闻
     * 
     * @param newsList 新闻列表
     */
    void onMoreNewsLoaded(ArrayList<News> newsList, boolean hasMore);

    /**
     * <br>
     * 方法描述:加载新新闻数据
     * 
     * @param newsList 新闻列表
     */
    void onNewsLoaded(ArrayList<News> newsList, boolean hasMore);

    /**
     * <br>
     * 方法描述:网络访问错误时回调
     * 
     * @param e 错误对象
     */
    void onError(Throwable e);

    /**
     * <br>
     * 方法描述:业务逻辑解析错误回调
     * 
     * @param e 错误对象
     */
    void onFailure(Throwable e);
}
