/*
 * Parses a load-more response for one author and applies it to DefaultAuthorManager's shared
 * state. A parse failure or a nonzero response type reports failure to the AuthorNewsListener.
 * Otherwise the page is merged into the list cache and appended to the author's newsCache list,
 * and the author's loadedCount, visible and timestamp fields are updated. onLoadMoreSucceeded then
 * receives only the new page.
 */
package com.baidu.news.author;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser3;
import com.baidu.news.ad.api.NewsListResponse3;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * 自媒体加载更多回调类
 *
 */
class ColumnNewsLoadMoreListener extends StringResponseListener {

    final DefaultAuthorManager manager;
    private final AuthorNewsListener listener;
    private final Author author;

    /**
     * 自媒体新闻加载回调类的构建
     * @param manager 自媒体作者管理类
     * @param listener 自媒体新闻回调类
     * @param author 自媒体作者信息
     */
    ColumnNewsLoadMoreListener(DefaultAuthorManager manager, AuthorNewsListener listener, Author author) {
        this.manager = manager;
        this.listener = listener;
        this.author = author;
    }

    @Override
    public void onResponse(String response) {

        NewsListResponse3 vResponse = null;

        try {
            // Any Throwable from parsing, including a failed cast, reaches the listener as a
            // ParseException2, while the original goes to reportThrowable.
            vResponse = (NewsListResponse3)new NewsListParser3().parse(response);
        } catch (Throwable t) {
            listener.onLoadMoreFailed(author, new ParseException2());
            reportThrowable(t);
            return;
        }

        // Type 0 marks success; any other value is passed on as the error code.
        if (vResponse.type != 0) {
            // 解析成功，处理错误码
            listener.onLoadMoreFailed(author, new ErrorCodeException(vResponse.type));
            reportCode(vResponse.type);
        } else {

            // 获取新闻列表
            ArrayList<News> newses = vResponse.newsList;

            // merge，并保存本地缓存
            manager.mergeAndSaveNews(author, newses);

            // 存储是否有更多的新闻
            boolean hasMore = vResponse.hasMore;
            // 存储新闻请求的时间戳
            String timestamp = vResponse.timestamp;

            // 边添加新闻边更新新闻的缓存
            ArrayList<News> newsArrayList = manager.newsCache.get(author);
            // The list is absent if the author was never refreshed or loaded locally. A new list
            // is registered so that later loadMoreNews calls find the author in newsCache.
            if (newsArrayList == null) {
                newsArrayList = new ArrayList<News>();
                manager.newsCache.put(author, newsArrayList);
            }

            // 保存新闻信息并更新本地新闻缓存
            newsArrayList.addAll(vResponse.newsList);

            // 当前显示的新闻数量
            author.loadedCount = newsArrayList.size();

            // 设置是否有更多新闻并设置本次请求的时间戳
            author.visible = hasMore;
            // loadedCount equals the full cached size, so the next loadMoreNews finds nothing
            // unshown and requests again from this timestamp. For example, 200 cached plus 200 new
            // gives loadedCount 400.
            author.timestamp = timestamp;

            // 回调新闻加载成功接口方法(主要是进行页面的加载刷新)
            listener.onLoadMoreSucceeded(author, newses);

        }
    }
}
