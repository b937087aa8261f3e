/*
 * A detail page holding exactly one news item, taken from the "news" argument. The page reports
 * one item at any index. When that page becomes current and the item has no parts yet, its content
 * is requested through the topic cache with NewsContentCallback, whose results reach
 * NewsDetailHandler2.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.news.NewsApplication;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

public class NewsDetailFragment extends NewsDetailFragment2 {

    TopicCache topicCache;
    News news = null;
    private String topicName;
    //新闻
    private RelatedCallback newsLoadCallback = new NewsContentCallback(this);
    Handler handler = new NewsDetailHandler2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without a news argument the page finishes at once, and topicCache stays null.
        if (null == bundle || !bundle.containsKey("news")) {
            finishPage();
            return;
        }
        topicCache = TopicCacheProvider.getInstance(NewsApplication.getAppContext());
        news = bundle.getParcelable("news");
        topicName = bundle.getString("topic_name");

        // A news argument that is present but null also finishes the page.
        if (news == null) {
            finishPage();
        }
    }


    @Override
    protected String getTopicName() {
        return topicName;
    }

    @Override
    protected int getColumnId() {
        return 2;
    }

    @Override
    protected int getNewsCount() {
        return 1;
    }

    @Override
    protected void setCurrentPage(int mCurrentIndex) {
        // Content is requested only while the item has no parts and loading is not finished.
        if (news != null && !news.hasParts() && !this.isLoadingFinished()) {
            loadNews(getTopicName(), newsLoadCallback, news);
        }
    }


    public void loadNews(String topicName, RelatedCallback newsLoadCallback, News newsItem) {
        topicCache.logClick(topicName, newsLoadCallback, newsItem);
    }


    @Override
    protected News getNewsAt(int index) {
        // The index is ignored because the page holds a single item.
        return news;
    }


    @Override
    protected News findNews(String newsId) {
        // Only an exact id match returns the item; a null item or an empty id gives null.
        if (news == null || Utils.isEmpty(newsId) || !newsId.equals(news.newsId)) {
            return null;
        }
        return news;
    }


}
