/*
 * Applies a refresh response for one author. Parse failures and nonzero types go to
 * onRefreshFailed. On type 0 the page is merged into the list cache, and author.lastUpdate is
 * stamped with the current time. That time and a disc-cache flag are committed to preferences, the
 * author's newsCache list is replaced, and the listener is notified. Last, the serialized page is
 * written to the string store under author.getKey(), the same key LocalNewsLoader reads back from
 * both stores.
 */
package com.baidu.news.author;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsListParser3;
import com.baidu.news.ad.api.NewsListResponse3;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * 获取作者相关信息请求刷新成功回调类
 * 
 *
 */
class ColumnNewsRefreshListener extends StringResponseListener {

    private final AuthorNewsListener listener;
    private final Author author;
    private final boolean isRefresh;
    final DefaultAuthorManager manager;

    /**
     * 自媒体新闻刷新成功回调接口类
     * @param manager 作者管理类
     * @param listener  新闻监听类
     * @param author  作者相关信息
     * @param isRefresh 是否刷新
     */
    ColumnNewsRefreshListener(DefaultAuthorManager manager, AuthorNewsListener listener, Author author,
            boolean isRefresh) {
        this.manager = manager;
        this.listener = listener;
        this.author = author;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(String value) {
        AppLog.logDetail(DefaultAuthorManager.TAG, " createColumnNewsReqSuccessListener content = " + value);
        NewsListResponse3 vResponse = null;

        try {
            vResponse = (NewsListResponse3)new NewsListParser3().parse(value);
        } catch (Throwable t) {
            listener.onRefreshFailed(author, new ParseException2());
            reportThrowable(t);
            return;
        }

        if (vResponse.type != 0) {
            // 解析成功，处理错误码
            listener.onRefreshFailed(author, new ErrorCodeException(vResponse.type));
            reportCode(vResponse.type);
        } else {

            // 获取返回的新闻列表信息
            ArrayList<News> newses = vResponse.newsList;

            // merge，并保存本地缓存
            manager.mergeAndSaveNews(author, newses);

            // 存储是否有更多的新闻
            boolean hasMore = vResponse.hasMore;
            // 存储新闻请求的时间戳
            String timestamp = vResponse.timestamp;

            // 将本地保存的时间改为请求的时间
            author.lastUpdate = (new StringBuilder(String.valueOf(System.currentTimeMillis())))
                    .toString();
            // loadedCount equals the page size, so loadMoreNews finds nothing unshown in memory
            // and next requests the page after timestamp.
            author.loadedCount = newses.size();
            // preferences保存栏目更新时间戳
            manager.preferences.putString(author.getKey(), author.lastUpdate);
            // hasDiscCache reads this flag; within the shown code it becomes true only here, after
            // a successful refresh.
            manager.preferences.putBoolean("author_disc_cache" + author
                    .getKey(), true);
            manager.preferences.commit();

            // 保存是否有更多的新闻
            author.visible = hasMore;
            // 设置请求的时间戳
            author.timestamp = timestamp;

            // 更新内存缓存
            manager.newsCache.put(author, newses);

            // 刷新成功接口回调
            if (listener != null) {
                // The disc write below happens after this callback, so the listener runs before
                // the page is persisted.
                listener.onRefreshed(author, newses, isRefresh);
            }

            // 新闻列表序列化并写入本地磁盘缓存中，序列化失败时写入原始响应
            String toWriteString = value;
            // If serialize throws, the raw response text is stored instead; that same text has
            // just parsed successfully above.
            try {
                toWriteString = new NewsListParser3().serialize(vResponse);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            manager.cache.put(author.getKey(), toWriteString);
        }
    }

}
