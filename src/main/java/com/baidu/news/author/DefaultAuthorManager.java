/*
 * Keeps the known self-media authors and their news. At construction it takes the shared
 * Preferences, StringStore and ListCache and rebuilds the author list from the string store entry
 * author_disc_cache. News pages are fetched with ColumnNewsRequest through the shared request
 * queue. The package-private preferences, cache and newsCache fields are written back by the
 * ColumnNews listeners and by LocalNewsLoader, each of which receives this manager. newsCache
 * holds the in-memory list per author, and each Author's loadedCount marks how much of that list
 * has been handed out.
 */
package com.baidu.news.author;

import android.content.Context;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.AuthorListParser;
import com.baidu.news.ad.api.AuthorListResult;
import com.baidu.news.ad.api.ColumnNewsRequest;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StringStore;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认的管理自媒体作者信息管理类
 * 
 * 
 */
public class DefaultAuthorManager implements AuthorManager {

    static final String TAG = DefaultAuthorManager.class.getSimpleName();

    /**
     * Preferences 实例
     */
    Preferences preferences = null;

    /**
     * StringStore 实例
     */
    StringStore cache = null;

    /**
     * ListCache 实例
     */
    private ListCache listCache = null;

    /**
     * 作者信息列表
     */
    private ArrayList<Author> authors = new ArrayList<Author>();

    /**
     * 新闻缓存
     */
    ConcurrentHashMap<Author, ArrayList<News>> newsCache = new ConcurrentHashMap<Author, ArrayList<News>>();

    /**
     * 自媒体作者信息管理类的构建
     * @param context Context实例
     */
    DefaultAuthorManager(Context context) {
        preferences = StoreProvider.getPreferences();
        cache = StoreProvider.getStringStore();
        listCache = ListCacheProvider.getInstance();
        // loadAuthors must run after the three stores are assigned, because it reads cache and
        // preferences.
        loadAuthors();
    }

    /**
     * 加载本地磁盘缓存的作者信息
     */
    private void loadAuthors() {

        // 获取本地磁盘缓存的作者信息
        String jsonResult = cache.get("author_disc_cache");

        // 当获取的作者信息不为空时进行解析赋值,否则不进行解析赋值
        if (!Utils.isEmpty(jsonResult)) {

            try {

                // On any parse failure authors keeps its field-initializer empty list, and no
                // has-content flags are read.
                AuthorListResult authorListResult = (AuthorListResult)new AuthorListParser()
                        .parse(jsonResult);
                authors = authorListResult.authors;

                loadHasContentFlags();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从Preferences中读取作者是否有新内容
     */
    private void loadHasContentFlags() {

        // 从Preferences中读取作者是否有新内容
        for (int i = 0; i < authors.size(); ++i) {
            Author vCategory = authors.get(i);
            // Flags are keyed by author name, not id, matching the keys written by setHasContent
            // and insertAuthor.
            vCategory.hasNew = preferences.getBoolean("author_has_content_"
                    + vCategory.name, false);
        }
    }

    @Override
    public void release() {

    }

    /**
     * Appends to the caller's list rather than replacing it, copying only non-null news whose
     * hasTitle is true. An author missing from newsCache gets an empty list registered, so a later
     * loadMoreNews finds the key.
     */
    @Override
    public void fillCachedNews(Author author, ArrayList<News> newsArrayList) {

        // 当前作者信息或新闻缓存数据列表为空,不做更新
        if (null == author || null == newsArrayList) {
            return;
        }

        ArrayList<News> auhtorNews = newsCache.get(author);
        if (null == auhtorNews) {
            auhtorNews = new ArrayList<News>();
            newsCache.put(author, auhtorNews);
        }

        // 更新新闻数据
        News vNews;
        for (int i = 0; i < auhtorNews.size(); ++i) {

            vNews = auhtorNews.get(i);
            if (null != vNews && vNews.hasTitle()) {
                newsArrayList.add(vNews);
            }
        }
    }

    @Override
    public void clearNews(Author author) {
        if (author != null) {
            // Storing an empty list, rather than removing the entry, keeps the author in
            // newsCache, which loadMoreNews requires.
            newsCache.put(author, new ArrayList<News>());
        }
    }

    @Override
    public boolean hasDiscCache(Author author) {
        if (author != null) {
            // ColumnNewsRefreshListener sets this flag to true after a successful refresh;
            // insertAuthor stores false for a new author.
            return preferences.getBoolean("author_disc_cache" + author.getKey(), false);
        } else {
            return false;
        }
    }

    @Override
    public void loadLocalNews(Author author, AuthorNewsListener listener) {
        if (author != null && listener != null) {
            // Each call starts a new thread, so onLocalLoaded or onLocalLoadFailed runs off the
            // calling thread. When nothing is cached, no callback follows.
            new Thread(new LocalNewsLoader(this, author, listener)).start();
        }
    }

    /**
     * Splits the page by hasParts. News that arrive with parts are collected and saved to the list
     * cache under the author name. News without parts are not saved; instead they get the parts of
     * the previously cached news with the same newsId appended in place. For example, a page of A
     * (with parts) and B (no parts, cached earlier with 2 parts) saves only A and leaves B holding
     * those 2 parts.
     */
    void mergeAndSaveNews(Author author, List<News> newses) {
        String catName = author.name;
        ArrayList<News> cacheNewses = new ArrayList<News>(newses.size());

        for (News news : newses) {
            // NOTE:Merge本地缓存顺便过滤有part发来的news
            if (news.hasParts()) {
                cacheNewses.add(news);
            } else {
                News oldNews = listCache.getNews(catName, news.newsId);
                if (oldNews != null) {
                    news.parts.addAll(oldNews.parts);
                }
            }
        }

        listCache.saveNews(catName, cacheNewses);
    }
    
    private ArrayList<NewsToken> getNewsTags(Author author) {
        return listCache.getTokens(author.name);
    }

    public boolean requestNews(Author author, AuthorNewsListener listener, boolean useCount,
            boolean deleteMemoryCache) {
        boolean requested = false;
        
        if (author != null && listener != null) {

            StringResponseListener successListener = createRefreshListener(author, listener,
                    deleteMemoryCache);
            RequestErrorListener errorListener = createRefreshErrorListener(author, listener);

            // A fresh request always starts from timestamp "0" with a page size of 200; useCount
            // is passed through unchanged.
            ColumnNewsRequest vRequest = new ColumnNewsRequest(author.id, "0", 200, useCount,
                    getNewsTags(author), successListener, errorListener);

            RequestQueueHolder.getRequestQueue().add(vRequest);

            successListener.setRequest(vRequest);
            errorListener.setRequest(vRequest);

            requested = true;
        }
        
        return requested;
    }

    @Override
    public boolean refreshNews(Author author, AuthorNewsListener listener, boolean isRefresh) {
        // deleteMemoryCache is forwarded as the listener's isRefresh flag, and useCount is always
        // false here. The result of requestNews is ignored, so this returns true even when nothing
        // was queued.
        requestNews(author, listener, false, isRefresh);
        return true;
    }

    /**
     * 创建作者新闻刷新请求结果监听类
     * @param author 作者
     * @param listener 新闻监听器
     * @return ColumnNewsRefreshListener
     */
    private StringResponseListener createRefreshListener(Author author, AuthorNewsListener listener,
            boolean isRefresh) {
        return new ColumnNewsRefreshListener(this, listener, author, isRefresh);
    }

    /**
     * 创建作者新闻刷新请求错误类
     * @param author 作者
     * @param listener 新闻监听器
     * @return ColumnNewsRefreshErrorListener
     */
    private RequestErrorListener createRefreshErrorListener(Author author, AuthorNewsListener listener) {
        return new ColumnNewsRefreshErrorListener(this, listener, author);
    }

    @Override
    public boolean loadMoreNews(Author author, AuthorNewsListener listener) {
        boolean requested = false;
        // Requires author.isVisible() and an entry in newsCache, set by a refresh, a local load,
        // clearNews, fillCachedNews or an earlier load more; otherwise nothing happens and false
        // is returned.
        if (author != null && author.isVisible() && newsCache.containsKey(author)) {

            ArrayList<News> news = newsCache.get(author);
            // 内存缓存有可以显示的新闻
            // 给定的刷新新闻数量和剩余新闻数量之间比较，取其中的较小值用作执行新闻展示和刷新的依据
            int showCount = Math.min(200, news.size() - author.loadedCount);
            ArrayList<News> subNews = new ArrayList<News>();
            // 新闻显示的循环处理
            for (int i = 0, offset = author.loadedCount; i < showCount; ++i, ++offset) {
                subNews.add(news.get(offset));
            }

            if (subNews.size() > 0) {

                author.loadedCount += subNews.size();

                if (listener != null) {
                    listener.onLoadMoreSucceeded(author, subNews);
                }

                requested = true;
            } else {
                StringResponseListener successListener = createLoadMoreListener(author, listener);
                RequestErrorListener errorListener = createLoadMoreErrorListener(author, listener);

                // The next page starts from the timestamp stored by the last successful response,
                // with useCount false.
                ColumnNewsRequest vRequest = new ColumnNewsRequest(author.id, author.timestamp,
                        200, false,
                        getNewsTags(author), successListener, errorListener);

                RequestQueueHolder.getRequestQueue().add(vRequest);
                successListener.setRequest(vRequest);
                errorListener.setRequest(vRequest);

                requested = true;
            }
        }

        return requested;
    }

    /**
     * 创建作者新闻加载请求结果监听类
     * @param author 作者
     * @param listener 新闻监听器
     * @return ColumnNewsLoadMoreListener
     */
    private StringResponseListener createLoadMoreListener(Author author, AuthorNewsListener listener) {
        return new ColumnNewsLoadMoreListener(this, listener, author);
    }

    /**
     * 创建作者新闻加载请求错误监听类
     * @param author 作者
     * @param listener 新闻监听器
     * @return ColumnNewsLoadMoreErrorListener
     */
    private RequestErrorListener createLoadMoreErrorListener(Author author, AuthorNewsListener listener) {
        return new ColumnNewsLoadMoreErrorListener(this, listener, author);
    }

    @Override
    public Author getAuthor(String authorId) {

        Author retAuthor = null;
        if (!Utils.isEmpty(authorId)) {

            // Linear search by id. Returns null for an empty id or when no author matches.
            for (int i = 0; i < authors.size(); ++i) {
                Author vAuth = authors.get(i);

                if (authorId.equals(vAuth.id)) {
                    retAuthor = vAuth;
                    break;
                }
            }
        }

        return retAuthor;
    }

    @Override
    public void setHasContent(Author author, boolean hasContent) {

        // 当栏目信息为空时不进行任何操作
        if (null == author) {
            return;
        }

        // 要设置hasContent和原来的状态不一样的时候才允许设置为新状态
        if (hasContent != author.hasNew) {

            // Preferences are written and committed only when the value actually changes.
            author.hasNew = hasContent;
            String categoryStatusKey = "author_has_content_" + author.name;
            preferences.putBoolean(categoryStatusKey, author.hasNew);
            preferences.commit();
        }
    }

    @Override
    public Author insertAuthor(String authorId, String authorName) {

        Author vAuth;
        // 遍历作者，已存在则直接返回
        int authorNum = authors.size();
        // An existing author with the same id is returned unchanged, and the given name is
        // ignored.
        for (int i = 0; i < authorNum; ++i) {

            vAuth = authors.get(i);
            if (vAuth.id.equals(authorId)) {
                return vAuth;
            }
        }

        Author author = new Author(authorId, authorName);
        authors.add(author);

        // 封装为栏目内容解析类并进行序列化
        AuthorListResult authorListResult = new AuthorListResult("", "0",
                false, authors);
        String authorString = "";
        try {
            // The whole author list, including the new author, is serialized and overwrites the
            // author_disc_cache string that loadAuthors reads at the next construction.
            authorString = new AuthorListParser().serialize(authorListResult);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 更新缓存
        cache.put("author_disc_cache", authorString);

        // 更新preferences
        preferences.putBoolean("author_disc_cache", true);
        String categoryStatusKey = "author_has_content_" + author.name;
        preferences.putBoolean(categoryStatusKey, author.hasNew);

        final String catDiscName = "author_disc_cache" + author.getKey();
        // A new author starts without a disc cache, so hasDiscCache reports false until its first
        // successful refresh.
        preferences.putBoolean(catDiscName, false);
        preferences.commit();

        AppLog.logDetail(TAG, "insertAuthor hasDiscCache = "+hasDiscCache(author));
        return author;
    }

}
