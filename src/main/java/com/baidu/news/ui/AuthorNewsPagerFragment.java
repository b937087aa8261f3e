/*
 * Pages through an author's news on a detail screen, starting at the item chosen in the author
 * list. onCreate builds newsList from the arguments and, in image mode, from the manager's memory
 * cache. setCurrentPage fetches content for shown items and preloads more as the reader nears the
 * end. NewsPagerLoadCallback appends copies to newsList, and it and NewsLoadCallback post codes 8
 * to 11 to NewsPagerHandler, which rebinds pages and recomputes totalCount.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.author.AuthorManager;
import com.baidu.news.author.AuthorManagerProvider;
import com.baidu.news.author.AuthorNewsListener;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

public class AuthorNewsPagerFragment extends NewsDetailFragment2 {

    /** TAG */
    private static final String TAG = AuthorNewsPagerFragment.class.getSimpleName();


    /** 专栏Manager */
    private AuthorManager authorManager = null;
    
    /** 专栏 */
    Author author = null;

    /**
     * Items in page order; load callbacks append copies directly and then post to the handler.
     */
    ArrayList<News> newsList = new ArrayList<News>();

    /** 是否正在获取更多 */
	boolean isLoadingMore = false;
	
	/**
	 * Reset from author.isVisible() in onCreate and after each load-more, and set false when a
	 * load-more fails.
	 */
	boolean hasMore = true;

    /** 数据条目数 */
    int totalCount = 0;
    
    /** 数据处理Handler */
    Handler handler = new NewsPagerHandler(this);
    
    /** 数据请求回调 */
    private AuthorNewsListener loadCallback = new NewsPagerLoadCallback(this);
    
    /** 数据读取回调 */
    private RelatedCallback readCallback = new NewsLoadCallback(this);
    
    /**
     * Adds one page for the trailing has-more placeholder, but only in image mode with more than
     * one item: 5 items with hasMore gives 6, and a single item gives 1.
     */
    final void updateTotalCount() {
        // add "has more" for display
        if ((isImageLoadEnabled() == true) && (hasMore == true) && (newsList.size() > 1)) {
            totalCount = newsList.size() + 1;
        } else {
            totalCount = newsList.size();
        }
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ----------------------------------------- Event Dispatch
    // ----------------------------------
    // ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        authorManager = AuthorManagerProvider.getInstance();
        Bundle bundle = getArguments();
          
        // A missing key closes the page before any author lookup.
        if ((bundle == null) || (bundle.containsKey("news_list") == false) || (bundle.containsKey("author_id") == false) || (bundle.containsKey("index_in_list") == false)) {
            finishPage();
            return;
        }
        
        String author_id = bundle.getString("author_id");
        // Only the id lookup is used here, with no insertAuthor fallback.
        author = authorManager.getAuthor(author_id);
        
        if (author != null) {
            int index = bundle.getInt("index_in_list");
            ArrayList<Parcelable> list = bundle.getParcelableArrayList("news_list");
            
            if (isImageLoadEnabled()) {
                // 非纯文模式，加载以指定新闻开始的全部专栏新闻
                News initialNews = (News) list.get(index);
                list = new ArrayList<Parcelable>();
                
                // 数据缓存中存在，最新数据
                ArrayList<News> newestList = new ArrayList<News>();
                authorManager.fillCachedNews(author, newestList);
                
                // With cached items a, b, c, d and initial item c, the pages are c and d; if c is
                // not cached, only c is shown.
                if ((newestList.size() > 0) && (newestList.contains(initialNews) == true)) {
                    // 添加缓存最新列表，如果包含有初届新闻
                    list.addAll(newestList.subList(newestList.indexOf(initialNews), newestList.size()));
                } else {
                    // 添加初届展现新闻
                    list.add(initialNews);
                }
            } else {
                // 纯文模式，加载指定新闻
                // left only on specified news
                ArrayList<Parcelable> newList = new ArrayList<Parcelable>();
                newList.add((News) list.get(index));
                list = newList;
            }
            
            // The Parcelables are cast back to News in order.
            newsList = new ArrayList<News>(list.size());
            for (Parcelable entry : list) {
                newsList.add((News) entry);
            }
            
            // 获取是否更多的网络获取
            hasMore = author.isVisible();
            
            // Must follow the hasMore and newsList setup so the first page count includes the
            // placeholder.
            updateTotalCount();
        } else {
            // An unknown author id closes the page.
            finishPage();
        }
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
    
    @Override
    protected String getTopicName() {
        // Empty name when onCreate ended without an author.
        return (author != null) ? author.name : "";
    }


    @Override
    protected int getColumnId() {
        // 10 is the same column id AuthorNewsFragment sends with its browser intent and
        // statistics.
        return 10;
    }


    @Override
    protected void finishPage() {
        super.finishPage();
    }


    @Override
    protected int getNewsCount() {
        // Includes the extra has-more page computed by updateTotalCount.
        return totalCount;
    }


    @Override
    protected void setCurrentPage(int currentIndex) {
        AppLog.logDetail(TAG, "onNewsShow index = " + currentIndex + ",totalCount = " + totalCount);

        // currentIndex may equal totalCount; getNewsAt returns null past the list, as on the
        // placeholder page, so nothing is fetched there.
        if ((currentIndex >= 0) && (currentIndex <= totalCount)) {
            News news = getNewsAt(currentIndex);

            // Only items without parts are fetched, and only while isLoadingFinished() is false;
            // the result reaches NewsLoadCallback.
            if ((news != null) && (news.hasParts() == false)) {
                if ((isLoadingFinished() == false)) {
                    recordNewsRead(news);
                }
            }

            if (isImageLoadEnabled()) {
                // not load more list in plain loading mode
                if ((hasMore == true) && (isLoadingMore == false)) {
                    if (shouldPreload(currentIndex)) {
                        // The flag becomes whether a request started; NewsPagerLoadCallback clears
                        // it when the request ends.
                        isLoadingMore = loadMoreNews();
                    }
                }
            }
        }
    }
    
    private void recordNewsRead(News news) {
        // The author name is the list key for ListCacheProvider, and the result comes back to
        // NewsLoadCallback.
        ListCacheProvider.getInstance().loadNews(author.name, readCallback, news);
    }


    private boolean loadMoreNews() {
        return authorManager.loadMoreNews(author, loadCallback);
    }


    private boolean shouldPreload(int currentIndex) {
        // Preloads within the last three items: with 10 items, indexes 7 and up trigger it, and a
        // single-item list never does.
        return (newsList.size() > 1) && (currentIndex >= (newsList.size() - 3));
    }


    @Override
    protected News getNewsAt(int index) {
        News news = null;

        // An out-of-range index, including the placeholder page, gives null.
        if ((index > -1) && (index < newsList.size())) {
            news = newsList.get(index);
        }

        return news;
    }


    @Override
    protected News findNews(String nid) {
        News news = null;

        // A linear search by newsId; the first match wins, and an empty id returns null.
        if (Utils.isEmpty(nid) == false) {
            for (News item : newsList) {
                if (nid.equals(item.newsId)) {
                    news = item;
                    break;
                }
            }
        }

        return news;
    }


    @Override
    protected Topic getTopic() {
        // The author itself is returned as the Topic.
        return author;
    }    
}
