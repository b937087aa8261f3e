/*
 * Feeds NewsDetailFragment2 with collected news from the fragment arguments. onCreate reads
 * "news_list" and "index_in_list", and keeps either every item from that index onward or, when
 * image loading is off, only the item at that index. If either key is missing, the page is
 * finished. The overridden accessors serve items from newsList by position or id, and
 * setCurrentPage marks the item at a page as collected through CollectManager.
 */
package com.baidu.news.ui;

import android.os.Bundle;

import com.baidu.news.collect.CollectManager;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.List;

public class CollectNewsDetailFragment extends NewsDetailFragment2 {
    private static final String CLASS_NAME = CollectNewsDetailFragment.class.getSimpleName();
    
    private ArrayList<CollectNews> newsList = new ArrayList<CollectNews>();
    private CollectManager newsManager = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        newsManager = CollectManagerProvider.getInstance();
        
        Bundle args = getArguments();
        if (args != null && args.containsKey("news_list")
                && args.containsKey("index_in_list")) {
            // Example: five items with pos 0 keep all five with image loading on, and only the
            // first with it off.
            int pos = args.getInt("index_in_list");
            
            ArrayList<CollectNews> listItem = args.getParcelableArrayList("news_list");
            List<CollectNews> list = null;
            if (isImageLoadEnabled()) {
                list = listItem.subList(pos, listItem.size());
            } else {
                list = new ArrayList<CollectNews>();
                list.add(listItem.get(pos));
            }
            newsList = new ArrayList<CollectNews>(list.size());
            for(News item : list){
                newsList.add((CollectNews) item);
            }
            
            
            
        } else {
            finishPage();
        }
    }
    
    @Override
    protected String getTopicName() {
        return context.getString(R.string.collect);
    }
    
    @Override
    protected int getColumnId() {
        return 3;
    }
    
    @Override
    protected int getNewsCount() {
        return newsList.size();
    }
    
    @Override
    protected void setCurrentPage(int page) {
        // An out-of-range page makes getNewsAt return null, and that null is passed on as is.
        newsManager.setCollectState((CollectNews)getNewsAt(page), true);
    }
    
    @Override
    protected News getNewsAt(int page) {
        News news = null;
        int len = newsList.size();
        // Returns null for any page outside 0 to len - 1.
        if (page > -1 && page < len) {
            news = newsList.get(page);
        }   
        return news;
    }
    
    @Override
    protected News findNews(String id) {
        News result = null;
        // An id that Utils.isEmpty rejects returns null without a scan. Otherwise the first item
        // with an equal newsId wins.
        if (!Utils.isEmpty(id)) {
            for (News news : newsList) {
                if (id.equals(news.newsId)){
                    result = news;
                    break;
                }
            }
        }
        return result;
    }
}
