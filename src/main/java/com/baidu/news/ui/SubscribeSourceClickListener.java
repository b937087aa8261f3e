/*
 * Opens the list screen for one subscription source when its slot is tapped. A listStyle of "1"
 * starts SubsSimplyInfoListActivity and "2" starts SubsInfoListActivity, both with the column id
 * and name as extras. A null source or any other style does nothing.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.news.model.ColumnInfo;
import com.baidu.newsgov.R;

class SubscribeSourceClickListener implements View.OnClickListener{
    final SubscribeCenterAdapter host;
    ColumnInfo source;
    
    SubscribeSourceClickListener(SubscribeCenterAdapter host, ColumnInfo source){
        this.host = host;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        if(source!= null && "1".equals(source.listStyle)){
            Intent subsPlainInfoLists = new Intent(host.context, SubsSimplyInfoListActivity.class);
            subsPlainInfoLists.putExtra("source_id", source.columnId);
            subsPlainInfoLists.putExtra("source_name", source.columnName);
            subsPlainInfoLists.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // After the start, host.context is cast to SubscribeCenterActivity to set the slide-in
            // transition, so both branches need the host's context to be that activity or the cast
            // throws.
            host.context.startActivity(subsPlainInfoLists);
            ((SubscribeCenterActivity)host.context).overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
        }else if(source != null && "2".equals(source.listStyle)){
            Intent subsInfoLists = new Intent(host.context, SubsInfoListActivity.class);
            subsInfoLists.putExtra("source_id", source.columnId);
            subsInfoLists.putExtra("source_name", source.columnName);
            subsInfoLists.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.context.startActivity(subsInfoLists);
            ((SubscribeCenterActivity)host.context).overridePendingTransition(R.anim.in_from_right, R.anim.out_staying);
        }
    }
}
