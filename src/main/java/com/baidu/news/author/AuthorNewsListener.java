package com.baidu.news.author;

import com.baidu.news.model.Author;
import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * 自媒体作者回调接口
 *
 */
public interface AuthorNewsListener {

    /**
     * 本地加载成功回调接口
     * @param author  作者相关信息
     * @param newses  新闻列表
     */
    public void onLocalLoaded(Author author, ArrayList<News> newses);

    /**
     * 本地加载失败回调接口
     * @param author  作者相关信息
     * @param throwable 异常信息
     */
    public void onLocalLoadFailed(Author author, Throwable throwable);

    /**
     * 自媒体新闻刷新成功回调接口
     * @param author 作者相关信息
     * @param newses
     * @param isRefresh
     */
    public void onRefreshed(Author author, ArrayList<News> newses, boolean isRefresh);

    /**
     * 自媒体新闻刷新失败回调接口
     * @param author  作者相关信息
     * @param exception 异常信息
     */
    public void onRefreshFailed(Author author, Throwable exception);

    /**
     * 自媒体新闻加载成功回调接口
     * @param  author  作者相关信息
     * @param  newses  新闻列表
     */
    public void onLoadMoreSucceeded(Author author, ArrayList<News> newses);

    /**
     * 自媒体新闻加载失败回调接口
     * @param  author 作者相关信息
     * @param  exception  异常信息
     */
    public void onLoadMoreFailed(Author author, Throwable exception);
}
