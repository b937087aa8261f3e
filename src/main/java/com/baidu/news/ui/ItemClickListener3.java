/*
 * Click handler for one cell of the subject picture pager. If its item is a News, it logs the news
 * id and asks the owning SubjectAdapter to open it; for any other item the click does nothing.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

/**
 * Listener of news item 3
 */
class ItemClickListener3 implements View.OnClickListener {
    Object item;
    final SubjectAdapter owner;
    
    /**
     * Constructor method
     * @param item       News detail object
     */
    ItemClickListener3(SubjectAdapter adapter, Object item) {
        this.owner = adapter;
        
        this.item = item;
    }
    
    @Override
    public void onClick(View view) {
        if (item instanceof News) {
            AppLog.logDetail("Subject", "onClick_nid:" + ((News)item).newsId);
            
            owner.openNews((News) item);
        }
    }
}
