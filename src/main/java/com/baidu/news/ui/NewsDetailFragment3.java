/*
 * Turns the pager-based detail screen of NewsDetailFragment2 into a page showing one item: every
 * index maps to currentNews, which onCreate takes from the "news" and "sid" arguments. Selecting a
 * page loads the detail, from the local store when offline or otherwise through the repository.
 * NewsDetailCallback then replaces currentNews and posts message 16, or 17 on failure, to
 * NewsDetailHandler3, which rebuilds the pager from currentNews.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.news.NewsApplication;
import com.baidu.news.related.NewsDetailLoadCallback;
import com.baidu.news.model.News;
import com.baidu.news.repository.NewsRepository;
import com.baidu.news.repository.NewsRepositoryProvider;
import com.baidu.news.util.Utils;

/**
 * Detail page showing a single news item.
 */
public class NewsDetailFragment3 extends NewsDetailFragment2 {

    private static final String TAG = NewsDetailFragment3.class
            .getSimpleName();
    private NewsRepository newsManager = null;
    News currentNews = null;

    private String sid = null;
    Handler handler = new NewsDetailHandler3(this);
    private NewsDetailLoadCallback detailCallback = new NewsDetailCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsManager = (NewsRepository) NewsRepositoryProvider
                .getInstance(NewsApplication.getAppContext());
        Bundle bundle = getArguments();

        // Both keys are required; if either is missing the page finishes and currentNews stays
        // null.
        boolean checkData = bundle != null && bundle.containsKey("news")
                && bundle.containsKey("sid");

        if (checkData) {
            sid = bundle.getString("sid");
            currentNews = (News) bundle.getParcelable("news");
            Utils.applyNewsStates(currentNews);
        } else {
            finishPage();
        }
    }

    @Override
    protected String getTopicName() {
        return "";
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
    protected void setCurrentPage(int index) {
        // The index is ignored since there is one item; the detail load starts before the status
        // refresh for this item and sid.
        loadNewsDetail(currentNews.newsId, sid);
        newsManager.refreshNewsStatus(currentNews.newsId, sid);
    }

    /**
     * Load news detail, from the local store when the network is not
     * available, otherwise from the network.
     * 
     * @param id
     *            The target news id to load
     * @param sid
     *            The sid of the target news
     */
    public boolean loadNewsDetail(String id, String sid) {
        if (!Utils.checkNetworkAvailable(context)) {
            News news = newsManager.getNews(id, sid);
            if (news != null) {
                readHistory.setNewsRead(news, true);
                Utils.applyNewsStates(news);

                currentNews = news;
                // Unlike NewsDetailCallback, this message carries no obj; the handler works from
                // currentNews.
                handler.sendMessage(handler
                        .obtainMessage(16));
                loadNewsStats(news.newsId, getNewsFrom());

                return true;
            }
        }

        // A finished load returns true without fetching; otherwise the repository's return value
        // is the result.
        return isLoadingFinished() ? true : newsManager.fetchNewsList(id, sid, detailCallback);
    }

    @Override
    protected News getNewsAt(int index) {
        return currentNews;
    }

    @Override
    protected News findNews(String id) {
        return !Utils.isEmpty(id) && currentNews != null
                && currentNews.newsId.equals(id) ? currentNews : null;
    }
}
