/*
 * Handles clicks on the first slot's add/remove icon on a recommendation page. The view's tag, set
 * by SubscribeRecommendPagerAdapter, selects the action: "deletemode" unsubscribes and "plusmode"
 * subscribes, through the host's subscribeManager. Each is followed by a report call with false or
 * true, and any other tag does nothing.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.ColumnInfo;

class SubscribeLeftToggleListener implements View.OnClickListener{
    
    final SubscribeRecommendPagerAdapter pagerAdapter;
    private final ColumnInfo source;
    
    SubscribeLeftToggleListener(final SubscribeRecommendPagerAdapter pagerAdapter, final ColumnInfo source){
        this.pagerAdapter = pagerAdapter;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        if(v!= null){
            if(v.getTag().equals("deletemode")){
                pagerAdapter.host.subscribeManager.unsubscribe(source, v);
                pagerAdapter.host.subscribeManager.reportSubscribe(source.columnId, source.columnName, false);
            }else if(v.getTag().equals("plusmode")){
                pagerAdapter.host.subscribeManager.subscribe(source, v);
                pagerAdapter.host.subscribeManager.reportSubscribe(source.columnId, source.columnName, true);
            }
        }
    }
}
