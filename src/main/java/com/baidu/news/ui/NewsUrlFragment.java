/*
 * Shows a single news page opened from a URL in the arguments. onCreate keeps the URL and a News
 * built from the nid alone. setCurrentPage starts the load through the ListCache. NewsUrlCallback
 * then replaces news and posts to NewsUrlHandler, which rebuilds the pager or closes the page. The
 * count is always one, and every index or id returns the same news.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.news.model.News;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.NewsDetailLoadCallback;

public class NewsUrlFragment extends NewsDetailFragment2 {
    private static final String TAG = NewsUrlFragment.class.getSimpleName();
    private ListCache newsLoader = null;
    News news = null;
    private String newsUrl = null;
    /**
     * Shared with NewsUrlCallback and NewsUrlHandler; without a Looper argument, it runs on the
     * thread that creates the fragment.
     */
    Handler handler = new NewsUrlHandler(this);

    private NewsDetailLoadCallback loadCallback = new NewsUrlCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsLoader = ListCacheProvider.getInstance();
        Bundle data = getArguments();
        // Only news_url is required; nid is read even when absent, in which case getString returns
        // null.
        if (data != null && data.containsKey("news_url")) {
            String nid = data.getString("nid");
            newsUrl = data.getString("news_url");
            news = new News(nid);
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
        // Skips the request when onCreate set no news or once isLoadingFinished reports true.
        if (newsLoader != null && news != null && !isLoadingFinished()) {
            newsLoader.loadNews(newsUrl, loadCallback);
        }
    }

    @Override
    protected void finishPage() {
        Intent intent = new Intent(getActivity(), SmartNewsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.finishPage();
    }

    @Override
    protected News getNewsAt(int index) {
        return news;
    }

    @Override
    protected News findNews(String nid) {
        return news;
    }

}
