/*
 * Row click handler bound to one ColumnInfo; getView makes a new one on each bind, so a recycled
 * row opens the source it now shows through openSource.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.ColumnInfo;

class SourceClickListener implements View.OnClickListener {
    ColumnInfo source;
    final SourceSubscribeAdapter owner;;
    SourceClickListener(SourceSubscribeAdapter own, ColumnInfo src) {
        this.owner = own;
        this.source = src;
    }
   @Override
    public void onClick(View v) {
        owner.openSource(source);
    }
}
