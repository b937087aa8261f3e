/*
 * A detail pager over a news list passed in the fragment arguments, which loads each article body
 * when its page is shown. setCurrentPage asks ListCacheProvider for news that has no parts yet,
 * with NewsDetailListener as the callback. The listener and NewsDetailHandler then fill in the
 * parts and redraw the page, or call finishPage on failure, which returns to SmartNewsActivity.
 * newsList is the list those classes read and update.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.model.News;
import com.baidu.news.topic3.TopicManager;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailPagerFragment extends NewsDetailFragment2 {
    private static final String TAG = NewsListFragment5.class.getSimpleName();

    ArrayList<News> newsList = new ArrayList<News>();

    private TopicManager newsSource;

    private RelatedCallback newsListener = new NewsDetailListener(this);


    Handler newsHandler = new NewsDetailHandler(this);

    // fragment creation: takes the news list from the arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

        // Both argument keys are needed; without either one the page finishes at once. When
        // isImageLoadEnabled() is false, only the news at the index is kept. For example, a list
        // of 10 with index 4 gives a one-page pager holding the fifth news.
        if (b != null && b.containsKey("news_list") && b.containsKey("index_in_list")) {
            newsSource = TopicManagerFactory.getInstance();
            List<News> allNews = new ArrayList<News>();
            int index = b.getInt("index_in_list");
            ArrayList<News> list = b.getParcelableArrayList("news_list");
            if (isImageLoadEnabled()) {
                allNews.addAll(list);
            } else {
                allNews.add(list.get(index));
            }
            newsList = new ArrayList<News>(allNews.size());
            for (News news : allNews) {
                newsList.add(news);
            }
        } else {
            finishPage();
        }
    }

    @Override
    protected String getTopicName() {
        return "头条";
    }

    @Override
    protected int getColumnId() {
        return 11;
    }

    @Override
    protected int getNewsCount() {
        return newsList.size();
    }

    /**
     * A request is made only when the news exists, has no parts and isLoadingFinished() is false;
     * otherwise nothing is loaded.
     */
    @Override
    protected void setCurrentPage(int index) {
        News news = getNewsAt(index);
        if (news != null && !news.hasParts() && !isLoadingFinished()) {
            openNews(news);
        }
    }

    private void openNews(News news) {
        ListCacheProvider.getInstance().loadNews("baijia_channel", newsListener, news);
    }

    @Override
    protected News getNewsAt(int index) {
        // An index outside 0 to size-1, including -1, yields null.
        if (index > -1 && index < newsList.size()) {
            return newsList.get(index);
        }
        return null;
    }

    @Override
    protected void finishPage() {
        // When the fragment has no activity, only the base finishPage runs; otherwise
        // SmartNewsActivity is started with CLEAR_TOP first.
        if (this.getActivity() != null) {
            Intent intent = new Intent(this.getActivity(), SmartNewsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.getActivity().startActivity(intent);
        }
        super.finishPage();
    }

    @Override
    protected News findNews(String newsId) {
        // A linear search by id that returns null for an empty id or when nothing matches.
        if (!Utils.isEmpty(newsId)) {
            for (News news : newsList) {
                if (newsId.equals(news.newsId)) {
                    return news;
                }
            }
        }
        return null;
    }
}
