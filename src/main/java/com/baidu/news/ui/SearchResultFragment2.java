/*
 * Shows the news of one search topic as swipeable pages on top of NewsDetailFragment2. onCreate
 * reads the tapped news, its list and the topic name from the arguments, and finds the topic
 * through the SearchManager singleton. It builds newsList from the tapped item onward, or from the
 * tapped item alone when image loading is off. While the user pages, setCurrentPage opens items
 * that have no parts yet and, near the end of the list, asks for more results, which
 * SearchResultCallback appends. SearchItemCallback and NewsSaveCallback return the opened item's
 * content through handler to SearchResultHandler.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.SearchTopic;
import com.baidu.news.model.Sentiment;
import com.baidu.news.model.Topic;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.search.NewsItemCallback;
import com.baidu.news.search.SearchManager;
import com.baidu.news.search.SearchManagerProvider;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the news of a search topic.
 */
public class SearchResultFragment2 extends NewsDetailFragment2 {

    SearchManager searchManager = null;
    /**
     * Stays null when the arguments are incomplete or no topic matches the name; the page is
     * finished in those cases.
     */
    SearchTopic searchTopic = null;

    /**
     * Replaced in onCreate and then appended to by SearchResultCallback; its order is the page
     * order.
     */
    ArrayList<News> newsList = new ArrayList<News>();
    boolean hasMore = false;
    /**
     * True while a loadLatest request is outstanding, so setCurrentPage does not ask twice.
     */
    boolean loadingMore = false;
    private boolean fromHotword = false;
    private int itemCount = 0;
    
    private SearchResultCallback loadMoreCallback = new SearchResultCallback(this);
    /**
     * The value 22 selects the cached-list loader in openNews and column id 15.
     */
    private int newsOpenFrom = 4;

    Sentiment sentiment = new Sentiment();
    PushBeans pushBeans = new PushBeans();

    private RelatedCallback saveCallback = new NewsSaveCallback(this);
    
    /**
     * With image loading on and more results expected, one extra page is counted beyond the news,
     * so 10 news give 11 pages; otherwise the count equals the news count.
     */
    void updateItemCount() {
        if (isImageLoadEnabled() && hasMore) {
            itemCount = newsList.size() + 1;
        } else {
            itemCount = newsList.size();
        }        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchManager = SearchManagerProvider.getInstance();

        Bundle args = getArguments();
        if (args == null || !args.containsKey("news_list")
                || !args.containsKey("topic_name")
                || !args.containsKey("index_in_list")) {
            finishPage();
            return ;
        }

        if (args.containsKey("from_hotword")) {
            fromHotword = args.getBoolean("from_hotword");
        }
        // getInt returns 0 when the key is absent, so newsOpenFrom becomes 0 rather than keeping
        // 4.
        newsOpenFrom = args.getInt("news_open_from");
        String name = args.getString("topic_name");
        searchTopic = searchManager.findTopic(name);
        if (searchTopic == null) {
            finishPage();
            return ;
        }

        int currentNews = args.getInt("index_in_list");
        ArrayList<Parcelable> list = args
                .getParcelableArrayList("news_list");
        List<Parcelable> specialList;
        // Hot-word results never load more pages, so hasMore is false for them.
        if (fromHotword) {
            if (isImageLoadEnabled()) {
                specialList = list.subList(currentNews, list.size());
            } else {
                specialList = new ArrayList<Parcelable>();
                specialList.add(list.get(currentNews));
            }
            hasMore = false;
        } else {
            if (isImageLoadEnabled()) {
                News curNews = (News) list.get(currentNews);
                ArrayList<News> innernewsList = new ArrayList<News>();
                // Fills innernewsList with the topic's loaded news, so the pages can start at the
                // tapped item within the whole topic list; if the item is not found there, it is
                // shown alone.
                searchManager.onTopicLoaded(searchTopic,
                        new ArrayList<BannerItem>(), innernewsList,
                        sentiment, pushBeans);
                specialList = new ArrayList<Parcelable>();
                if (innernewsList.size() > 0 && innernewsList.contains(curNews)) {
                    specialList.addAll(innernewsList.subList(innernewsList
                            .indexOf(curNews), innernewsList.size()));
                } else {
                    specialList.add(curNews);
                }
            } else {
                specialList = new ArrayList<Parcelable>();
                specialList.add(list.get(currentNews));
            }
            // Further pages are requested only when the topic reports itself visible.
            hasMore = searchTopic.isVisible();
        }

        // Every item is cast to News, so the argument list must hold only News.
        newsList = new ArrayList<News>(specialList.size());
        for (Parcelable item : specialList) {
            newsList.add((News) item);
        }
        updateItemCount();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getTopicName() {
        return context.getString(R.string.search_name);
    }

    @Override
    protected int getColumnId() {
        if (newsOpenFrom == 22) {
            return 15;
        } else {
            return 5;
        }
    }

    @Override
    protected void finishPage() {
        super.finishPage();
    }

    @Override
    protected int getNewsCount() {
        return itemCount;
    }

    /**
     * True on any of the last three pages when there are at least two news; with 10 news, pages 7,
     * 8 and 9 trigger a prefetch.
     */
    private boolean shouldPrefetch(int current) {
        return newsList.size() > 1 &&  current >= newsList.size() - 3;
    }

    @Override
    protected void setCurrentPage(int current) {
        // The extra page at index newsList.size() passes this check, but getNewsAt returns null
        // for it, so nothing is opened.
        if (current < 0 || current >= itemCount) {
            return ;
        }
        News curNews = getNewsAt(current);
        // Only items whose body has not been loaded yet are fetched.
        if (curNews != null && !curNews.hasParts() && !isLoadingFinished()) {
            openNews(curNews);
        }

        // loadingMore takes the request's return value, so a refused request leaves it false and a
        // later page change can try again.
        if (isImageLoadEnabled() && hasMore && !loadingMore && shouldPrefetch(current) && !fromHotword) {
            loadingMore = loadLatest();
        }
    }

    private boolean loadLatest() {
        return searchManager.requestLatest(loadMoreCallback, searchTopic.getTitle());
    }

    /**
     * Both loaders answer through callbacks that post what 8 on success or what 9 on failure to
     * handler.
     */
    public void openNews(News curNews) {
        if (newsOpenFrom == 22) {
            ListCacheProvider.getInstance().loadNews(searchTopic.id,
                    saveCallback, curNews);
        } else {
            searchManager.loadNewsItem(newsItemCallback,curNews, searchTopic.id);
        }
    }

    @Override
    protected News getNewsAt(int index) {
        if (index > -1 && index < newsList.size()) {
            return newsList.get(index);
        }
        return null;
    }

    @Override
    protected News findNews(String id) {
        // Returns the first item whose id matches; an id that Utils.isEmpty rejects gives null
        // without scanning the list.
        if (!Utils.isEmpty(id)) {
            for (News news : newsList) {
                if (id.equals(news.newsId)) {
                    return news;
                }
            }
        }
        return null;
    }

    @Override
    protected Topic getTopic() {
        return this.searchTopic;
    }

    
    Handler handler = new SearchResultHandler(this);

    private NewsItemCallback newsItemCallback = new SearchItemCallback(this);

}
