/*
 * Holds the header views of one group row, kept as its tag by getGroupView; the constructor
 * records the adapter and leaves each view null until getGroupView fills them.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GroupViewHolder {
    final CommentListAdapter adapter;

    protected View marginTopView;

    protected LinearLayout backgroundLayout;

    protected ImageView leftLogo;

    protected TextView titleText;

    GroupViewHolder(CommentListAdapter target) {
        this.adapter = target;
        this.marginTopView = null;
        this.backgroundLayout = null;
        this.leftLogo = null;
        this.titleText = null;
    }

}
