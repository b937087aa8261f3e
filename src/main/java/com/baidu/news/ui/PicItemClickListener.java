/*
 * Handles a click on a picture-pager tile. When the bound item is a News, it logs the news id and
 * asks the owning adapter to open its detail with the stored position; other item types are
 * ignored.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

class PicItemClickListener implements View.OnClickListener {

    final SubjectListAdapter2 owner;
    Object item;
    int position;

    PicItemClickListener(SubjectListAdapter2 owner, Object item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.item instanceof News) {
            News news = (News) this.item;
            AppLog.logDetail("Subject", "onClick_nid:" + news.newsId);
            this.owner.openNewsDetail(news, this.position);
        }
    }
}
