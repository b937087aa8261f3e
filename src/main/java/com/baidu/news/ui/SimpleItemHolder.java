/*
 * View holder for a simple list row that keeps its layout, image and title views, all null until
 * the owning adapter fills them.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SimpleItemHolder {

    final SubjectListAdapter2 owner;
    protected LinearLayout layout;
    protected ImageView image;
    protected TextView title;

    SimpleItemHolder(SubjectListAdapter2 owner) {
        this.owner = owner;
        this.layout = null;
        this.image = null;
        this.title = null;
    }
}
