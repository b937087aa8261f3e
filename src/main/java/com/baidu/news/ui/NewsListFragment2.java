/*
 * Detail pager for news opened from a channel list; its newsList comes from the fragment arguments
 * and can grow as the user nears the end. onCreate builds the starting list. setCurrentPage(index)
 * requests missing news bodies and starts load-more. Results return through NewsListActionListener
 * and NewsListLoadListener, which post messages to NewsListHandler2, and the handler updates
 * totalCount and the pager. newsList, loadingMore, hasMoreNews and totalCount are therefore state
 * shared across these classes.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.model.Topic;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.source.NewsDataSource;
import com.baidu.news.source.NewsDataSourceProvider;
import com.baidu.news.source.NewsLoadListener;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsListFragment2 extends NewsDetailFragment2 {
    private static final String TAG = NewsListFragment2.class.getSimpleName();
    private RelatedCallback newsActionListener = new NewsListActionListener(this);
    private NewsClass currentNewsClass = null;
    private NewsDataSource newsRepository = null;
    private NewsLoadListener newsLoadListener = new NewsListLoadListener(this);
    ArrayList<News> newsList = new ArrayList<>();
    /**
     * True while a load-more request is running. It blocks a second request until
     * onLoadMoreSucceeded or onLoadMoreFailed clears it.
     */
    boolean loadingMore = false;
    /**
     * Starts as the class's visibility, is then replaced by each load-more's hasMore flag, and is
     * set false by a load-more failure.
     */
    boolean hasMoreNews = true;
    /**
     * Number of pages reported through getNewsCount; it is recomputed only by updateTotalCount.
     */
    int totalCount = 0;
    Handler handler = new NewsListHandler2(this);

    /**
     * Adds one page past the news when more can be loaded, giving a trailing page with no news yet
     * that the load-more handler fills. For example, 6 news with more available gives 7, and with
     * no more gives 6. Lists of 0 or 1 items never get the extra page.
     */
    final void updateTotalCount() {
        if (isImageLoadEnabled() && this.hasMoreNews && this.newsList.size() > 1) {
            this.totalCount = this.newsList.size() + 1;
        } else {
            this.totalCount = this.newsList.size();
        }
    }

    // Reads the topic and the news list to show from the fragment arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.newsRepository = NewsDataSourceProvider.getInstance();
        Bundle args = getArguments();
        // All three argument keys are required; if any is missing the page closes at once.
        if (args == null || !args.containsKey("news_list") || !args.containsKey("topic_name") || !args.containsKey("index_in_list")) {
            finishPage();
            return;
        }
        String currentClassId = args.getString("topic_name");
        // A topic id that the data source cannot resolve also closes the page.
        this.currentNewsClass = this.newsRepository.getClassById(currentClassId);
        if (this.currentNewsClass == null) {
            finishPage();
            return;
        }
        int focusIdx = args.getInt("index_in_list");
        ArrayList<News> argsList = args.getParcelableArrayList("news_list");
        List<News> initialList = null;
        // With image loading on, the list starts at the focused news within the offline list that
        // loadOfflineNews fills, so paging can continue forward through the rest. For example,
        // focus at offline index 4 of 10 keeps indexes 4 to 9. If the focused news is not among
        // them, it is shown alone.
        if (isImageLoadEnabled()) {
            // focusIdx must be a valid index into argsList; this line does not check it.
            News newsAtFocus = argsList.get(focusIdx);
            ArrayList<News> offlines = new ArrayList<>();
            this.newsRepository.loadOfflineNews(this.currentNewsClass, new ArrayList<>(), offlines);
            initialList = new ArrayList<>();
            if (offlines.size() > 0 && offlines.contains(newsAtFocus)) {
                initialList.addAll(offlines.subList(offlines.indexOf(newsAtFocus), offlines.size()));
            } else {
                initialList.add(newsAtFocus);
            }
        } else {
            initialList = new ArrayList<>();
            initialList.add(argsList.get(focusIdx));
        }
        this.newsList = new ArrayList<>(initialList.size());
        for (News news : initialList) {
            this.newsList.add(news);
        }
        // Load-more is attempted only for a class that reports itself visible.
        this.hasMoreNews = this.currentNewsClass.isVisible();
        updateTotalCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // com.baidu.news.ui.NewsDetailFragment2
    protected String getTopicName() {
        return this.currentNewsClass.id;
    }

    @Override // com.baidu.news.ui.NewsDetailFragment2
    protected int getColumnId() {
        return 2;
    }

    @Override // com.baidu.news.ui.NewsDetailFragment2
    protected void finishPage() {
        super.finishPage();
    }

    @Override // com.baidu.news.ui.NewsDetailFragment2
    protected int getNewsCount() {
        return this.totalCount;
    }

    @Override // com.baidu.news.ui.NewsDetailFragment2
    protected void setCurrentPage(int index) {
        AppLog.logDetail(TAG, "onNewsShow index = " + index + ",totalCount = " + this.totalCount);
        // index may equal totalCount, one past the last page. getNewsAt returns null there, so at
        // that index only load-more can run.
        if (index >= 0 && index <= this.totalCount) {
            News news = getNewsAt(index);
            // Fetches the body only for news that has no parts yet and only while loading has not
            // finished.
            if (news != null && !news.hasParts() && !isLoadingFinished()) {
                requestNewsDetail(news);
            }
            // loadMore's return value becomes loadingMore, so a request that did not start leaves
            // the flag false and a later page can try again.
            if (isImageLoadEnabled() && this.hasMoreNews && !this.loadingMore && shouldLoadMore(index)) {
                this.loadingMore = loadMore();
            }
        }
    }

    private void requestNewsDetail(News news) {
        this.newsRepository.reportFocus(this.currentNewsClass, this.newsActionListener, news);
    }

    private boolean loadMore() {
        return this.newsRepository.loadMore(this.currentNewsClass, this.newsLoadListener);
    }

    /**
     * True once the focus is within the last three news. For example, with 10 news, index 7 and
     * above trigger it; a list of 0 or 1 never does.
     */
    private boolean shouldLoadMore(int focusIndex) {
        return this.newsList.size() > 1 && focusIndex >= this.newsList.size() + (-3);
    }

    @Override // com.baidu.news.ui.NewsDetailFragment2
    protected News getNewsAt(int index) {
        if (index <= -1 || index >= this.newsList.size()) {
            return null;
        }
        return this.newsList.get(index);
    }

    @Override // com.baidu.news.ui.NewsDetailFragment2
    protected News findNews(String newsId) {
        // Linear search on newsId; an id for which Utils.isEmpty is true returns null without
        // scanning.
        if (!Utils.isEmpty(newsId)) {
            Iterator<News> it = this.newsList.iterator();
            while (it.hasNext()) {
                News news = it.next();
                if (newsId.equals(news.newsId)) {
                    return news;
                }
            }
            return null;
        }
        return null;
    }

    @Override // com.baidu.news.ui.NewsDetailFragment2
    protected Topic getTopic() {
        return this.currentNewsClass;
    }
}
