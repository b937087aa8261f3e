/*
 * Handles a refresh response for one channel: it parses the text and, on a zero type code,
 * rebuilds the channel's in-memory state and caches before and after notifying the listener. The
 * whole fetched list replaces the channel's entry in newsListMap. loadedCount marks how much of
 * that list was handed out, and loadMore in NewsDataSourceImpl relies on it to page through the
 * rest. Parse failures and non-zero codes reach onLoadFailed as ParseException2 or
 * ErrorCodeException and are reported. Each stage's timing is logged under the "top" timer key.
 */
package com.baidu.news.source;

import android.content.Intent;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsFeedResponse;
import com.baidu.news.ad.api.NewsFeedResponseParser;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;

import java.util.ArrayList;

class RefreshResponseTask extends StringResponseListener {

    final NewsDataSourceImpl owner;
    private final NewsClass newsClass;
    private final NewsLoadListener listener;
    private final boolean isRefresh;
    private final boolean showAll;

    RefreshResponseTask(final NewsDataSourceImpl owner, final NewsClass newsClass,
                        final NewsLoadListener listener, final boolean isRefresh, final boolean showAll) {
        this.owner = owner;
        this.newsClass = newsClass;
        this.listener = listener;
        this.isRefresh = isRefresh;
        this.showAll = showAll;
    }

    @Override
    public void onResponse(String content) {
        AppLog.logTagged("headlines", newsClass.id, "refresh_ok");
        AppLog.logDetail(NewsDataSourceImpl.TAG, "content = " + content);
        ElapsedTimer.stop("top");
        AppLog.logDetail("NewsFragment", "refresh get onResponse duration = " + ElapsedTimer.elapsed("top"));
        NewsFeedResponse response = null;
        try {
            response = (NewsFeedResponse) new NewsFeedResponseParser().parse(content);
        } catch (Throwable tr) {
            listener.onLoadFailed(newsClass, new ParseException2());
            reportThrowable(tr);
            return;
        }
        ElapsedTimer.stop("top");
        AppLog.logDetail("NewsFragment", "refresh parse response duration = " + ElapsedTimer.elapsed("top"));
        int code = response.type;

        //返回值正确
        if (code == 0) {
            AppLog.logTagged("headlines", newsClass.id, "parse_ok");
            ArrayList<BannerItem> bannerList = response.items;
            String cursor = response.cursor;
            ArrayList<News> newsList = response.news;
            ArrayList<News> validNews = owner.mergeNewsList(newsClass, newsList);

            ElapsedTimer.stop("top");
            AppLog.logDetail("NewsFragment", "refresh fill valid duration = " + ElapsedTimer.elapsed("top"));
            //处理bannerItem
            owner.bannerCache.putTopics(newsClass.id, bannerList);
            ElapsedTimer.stop("top");
            AppLog.logDetail("NewsFragment", "refresh handle banner duration = " + ElapsedTimer.elapsed("top"));

            // Marks the channel as refreshed under its key; isClassEnabled reads this flag.
            owner.preferences.putBoolean(newsClass.getKey(), true);
            owner.preferences.commit();
            // Every item gets refCount 1, but only titled items at positions below 20 go to
            // tempNewsList. With 30 items, 2 of the first 20 untitled, tempNewsList holds 18 while
            // loadedCount becomes 20, so loadMore resumes at index 20.
            ArrayList<News> tempNewsList = new ArrayList<>();
            //处理新闻
            for (int i = 0; i < newsList.size(); i++) {
                News news = newsList.get(i);
                news.refCount = 1;
                //只要前20个
                if ((i < 20) && news.hasTitle()) {
                    tempNewsList.add(news);
                }
            }
            //存所有的newsList
            owner.newsListMap.put(newsClass, newsList);
            //已加载数量最多为20
            newsClass.loadedCount = Math.min(20, newsList.size());
            // The response's cursor and hasMore drive the next loadMore request, and the class is
            // saved to the database with a fresh timestamp.
            newsClass.hasMore = response.hasMore;
            newsClass.cursor = cursor;
            newsClass.timestamp = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
            owner.classDao.saveNewsClass(newsClass);
            ElapsedTimer.stop("top");
            AppLog.logDetail("NewsFragment", "refresh handle response duration = " + ElapsedTimer.elapsed("top"));
            AppLog.logTagged("headlines", newsClass.id, "before_show");
            // isRefresh true hands over the full list, otherwise only tempNewsList. Banners are
            // read back from the cache just written.
            listener.onRefreshSucceeded(newsClass, owner.bannerCache.getCachedTopics(newsClass.id),
                    isRefresh ? newsList : tempNewsList, newsClass.hasMore, showAll);
            //将得到的列表存入列表缓存
            owner.newsStore.saveNews(newsClass.id, validNews);
            ElapsedTimer.stop("top");
            AppLog.logDetail("NewsFragment", "refresh put news duration = " + ElapsedTimer.elapsed("top"));

            // The parsed response is serialized again for the offline store. If that throws, the
            // raw text received is written instead.
            try {
                NewsFeedResponseParser parser = new NewsFeedResponseParser();
                content = parser.serialize(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            //无论new/Banner/Content本地都更新下
            owner.offlineCache.put(newsClass.getKey(), content);

            /**刷新成功后给桌面插件发一个intent广播*/
            Intent intent = new Intent("BAIDU_NEWSWIDGET_REFRESH");
            // A broadcast with no extras is sent after every successful refresh.
            owner.context.sendBroadcast(intent);

        } else {
            listener.onLoadFailed(newsClass, new ErrorCodeException(response.type));
            reportCode(response.type);
        }

    }

}
