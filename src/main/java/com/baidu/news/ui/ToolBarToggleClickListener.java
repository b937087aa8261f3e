/*
 * Toggles the expandable tool bar of a news item. A visible bar is collapsed. Otherwise any open
 * bar is collapsed first, and this bar is recorded in the adapter's listContainer and openButton
 * as the open one. It is then bound to the item and expanded.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.news.model.News;
import com.baidu.news.ui.widget.ItemToolBar;

/**
 * Tool bar toggle click listener
 * 
 */
class ToolBarToggleClickListener implements View.OnClickListener {

    private final ViewGroup container;

    private final ImageView expandIcon;

    private final News news;
    final NewsListAdapter owner;

    ToolBarToggleClickListener(NewsListAdapter newsListAdapter,ViewGroup container, ImageView expandIcon, News news) {
    	this.owner=newsListAdapter;
    	this.container = container;
        this.expandIcon = expandIcon;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        if (container.getVisibility() == View.VISIBLE) {
        	owner.collapseBar(container, expandIcon);
        } else {
        	owner.collapse();
        	owner.listContainer = container;
        	owner.openButton = expandIcon;

            ((ItemToolBar) container).bind(news, owner.tagChannelId, owner.tagChannelName, owner.fromType, owner.items);
            owner.expandBar(container, expandIcon);
        }
    }

}
