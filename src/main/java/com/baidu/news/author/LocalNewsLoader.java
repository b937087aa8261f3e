/*
 * A Runnable that DefaultAuthorManager.loadLocalNews starts on its own thread to restore one
 * author's news from the string store. When the entry under author.getKey() is non-empty, it reads
 * lastUpdate from preferences, parses the text, replaces the author's newsCache list and calls
 * onLocalLoaded. A parse failure calls onLocalLoadFailed, and an empty entry produces no callback.
 */
package com.baidu.news.author;

import com.baidu.news.ad.api.NewsListParser3;
import com.baidu.news.ad.api.NewsListResponse3;
import com.baidu.news.model.Author;
import com.baidu.news.util.Utils;

/**
 * 本地新闻加载类
 *
 */
class LocalNewsLoader implements Runnable {

    final DefaultAuthorManager manager;
    private Author author = null;
    private AuthorNewsListener listener = null;

    /**
     * 本地自媒体新闻加载类构建
     * @param manager 作者管理类
     * @param author
     * @param listener
     */
    public LocalNewsLoader(DefaultAuthorManager manager, Author author,
            AuthorNewsListener listener) {
        this.manager = manager;
        this.author = author;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (author == null || listener == null) {
            return;
        }
        // 本地磁盘缓存的内容
        String discCache = manager.cache.get(author.getKey());
        // 有本地缓存
        if (!Utils.isEmpty(discCache)) {
            // 获取作者的最后更新时间并保存
            author.lastUpdate = manager.preferences.getString(author.getKey(), "");

            // 加载并解析数据
            try {
                // 封装为新闻列表解析器并解析
                NewsListResponse3 vResponse = (NewsListResponse3)new NewsListParser3().parse(discCache);
                // 缓存新闻
                manager.newsCache.put(author, vResponse.newsList);
                // 新闻加载成功（回调方法）
                listener.onLocalLoaded(author, vResponse.newsList);
            } catch (Throwable t) {
                // Any Throwable ends here, including a failed cast; a null newsList also lands
                // here because ConcurrentHashMap.put rejects null values.
                t.printStackTrace();
                // 回调新闻加载错误处理方法
                listener.onLocalLoadFailed(author, t);
            }
        }
    }

}
