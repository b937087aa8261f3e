package com.baidu.news.author;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * 管理自媒体作者信息
 *
 */
public interface AuthorManager extends ManagedService {

    /**
     * 将内存缓存中的自媒体新闻填充到列表中
     * @param  author 作者相关信息
     * @param  newsArrayList 新闻列表
     */
    void fillCachedNews(Author author, ArrayList<News> newsArrayList);

    /**
     * 删除该自媒体的所有新闻
     * @param  author 作者相关信息
     */
    void clearNews(Author author);

    /**
     * 是否有本地磁盘缓存
     * @param  author 作者相关信息
     * @return boolean true / false
     */
    boolean hasDiscCache(Author author);

    /**
     * 加载本地缓存的自媒体新闻
     * @param  author 作者
     * @param listener 新闻监听器
     */
    void loadLocalNews(Author author, AuthorNewsListener listener);

    /**
     * 刷新自媒体新闻
     * @param  author 自媒体作者信息
     * @param listener 新闻监听器
     * @param isRefresh 是否刷新
     */
    boolean refreshNews(Author author, AuthorNewsListener listener, boolean isRefresh);

    /**
     * 加载更多自媒体新闻
     * @param  author
     * @param listener 新闻监听器
     */
    boolean loadMoreNews(Author author, AuthorNewsListener listener);

    /**
     * 获取作者信息
     * @param authorId 作者id
     * @return 返回作者信息
     */
    Author getAuthor(String authorId);

    /**
     * 设置栏目是否有新内容
     * @param author  作者信息
     * @param hasContent  内容
     */
    void setHasContent(Author author, boolean hasContent);

    /**
     * 插入作者信息
     * @param authorId 作者id
     * @param authorName 作者名称
     */
    Author insertAuthor(String authorId, String authorName);

}
