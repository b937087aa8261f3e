/*
 * Handles a click on a subject list item. A News opens its detail with the stored position, an
 * Installment opens that history entry through the owning adapter, and any other item is ignored.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.Installment;
import com.baidu.news.model.News;

class SubjectItemClickListener implements View.OnClickListener  {

    final SubjectListAdapter2 owner;
    Object item;
    int position;

    SubjectItemClickListener (SubjectListAdapter2 owner, Object item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.item instanceof News) {
            News news = (News) this.item;
            this.owner.openNewsDetail(news, this.position);
        } else if (this.item instanceof Installment) {
            Installment historyItem = (Installment) this.item;
            this.owner.openHistoryItem(historyItem);
        }
    }
}
