/*
 * Click handler for a news item's collect control. For a usable item it shows the adapter's
 * offline dialog with a CollectDeleteCallback, and that callback acts on the item once the user
 * confirms.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.News;
import com.baidu.newsgov.R;

/**
 * News list collection click listener
 *
 */
class NewsCollectClickListener implements View.OnClickListener{

    private final News news;

    private final ItemViewHolder holder;
    
    final NewsListAdapter owner;

    NewsCollectClickListener(NewsListAdapter newsListAdapter,News news, ItemViewHolder holder) {
        this.owner=newsListAdapter;
    	this.news = news;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(news==null || holder==null || !news.hasParts()){
        	return ;
        }
        
        // The callback gets this listener rather than the adapter and reaches the adapter through
        // owner.
        NewsListAdapter.showOfflineDialog(owner.activity,new CollectDeleteCallback(this,news),R.string.collect,  R.string.collect_delete_dialog_msg);
    }

}
