/*
 * Supplies the pages for a news detail screen opened from a list. onCreate reads the list and the
 * chosen position from the arguments. When isImageLoadEnabled is true, the pages are the offline
 * or cached 头条 headlines, starting from the chosen news; otherwise only that one news is shown.
 * The base class reads the pages through getNewsCount, getNewsAt and findNews, all backed by
 * newsList. If the arguments are missing, the page closes and SmartNewsActivity opens.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.source.NewsDataSource;
import com.baidu.news.source.NewsDataSourceProvider;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * 详情页，展示列表新闻
 */
public class NewsListFragment5 extends NewsDetailFragment2 {
    private static final String TAG = NewsListFragment5.class.getSimpleName();
    private ArrayList<News> newsList = new ArrayList<News>();

    private NewsDataSource newsStore;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Both keys are needed; without them there is nothing to show, and finishPage runs.
        if (data != null && data.containsKey("news_list")
                && data.containsKey("index_in_list")) {
            int position = data.getInt("index_in_list");
            ArrayList<News> dataList = data.getParcelableArrayList("news_list");
            ArrayList<News> list;
            if (this.isImageLoadEnabled()) {
                News news = dataList.get(position);
                list = new ArrayList<News>();
                ArrayList<BannerItem> banners = new ArrayList<BannerItem>();
                newsStore = NewsDataSourceProvider.getInstance();
                // list is checked after loadOfflineNews; if it is still empty, the cached 头条 list
                // is read instead.
                newsStore.loadOfflineNews(new NewsClass("头条"), banners, list);
                if (list.size() == 0) {
                    list = newsStore.readCachedNews(new NewsClass("头条"));
                }
                // 从当前新闻起截取缓存列表
                ArrayList<News> topNews = new ArrayList<News>();
                // contains and indexOf rely on News.equals. With 10 cached items and the chosen
                // news at index 3, pages are items 3 to 9, so the chosen news becomes page 0. If
                // it is not in the cache, it is the only page.
                if (list.size() > 0 && list.contains(news)) {
                    topNews.addAll(list.subList(list.indexOf(news), list.size()));
                } else {
                    topNews.add(news);
                }
                list = topNews;

            } else {
                list = new ArrayList<News>();
                list.add(dataList.get(position));
            }
            int count = list.size();
            // newsList always starts with the chosen news, or an equal item from the cache.
            this.newsList = new ArrayList<News>(count);
            for (News news : list) {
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
        return 2;
    }

    @Override
    protected int getNewsCount() {
        return newsList.size();
    }

    /**
     * Left empty because every page already sits in newsList, so a page change needs no loading.
     */
    @Override
    protected void setCurrentPage(int index) {

    }

    @Override
    protected News getNewsAt(int index) {
        // Indexes out of range, including -1, give null rather than throwing.
        return index > -1 && index < newsList.size() ? newsList.get(index)
                : null;
    }

    @Override
    protected void finishPage() {
        // 定向到智能新闻页
        Intent intent = new Intent(getActivity(),
                SmartNewsActivity.class);
        // CLEAR_TOP brings an existing SmartNewsActivity forward and drops the activities above
        // it, rather than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        super.finishPage();
    }

    @Override
    protected News findNews(String nid) {
        // When Utils.isEmpty(nid) holds, null is returned without scanning; otherwise the result
        // is the first news with an equal newsId, or null.
        if (!Utils.isEmpty(nid)) {
            for (News news : newsList) {
                if (nid.equals(news.newsId)) {
                    return news;
                }
            }
        }
        return null;
    }

}
