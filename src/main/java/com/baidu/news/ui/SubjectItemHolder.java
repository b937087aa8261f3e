/*
 * View holder for a subject list row. It caches a tagged header, a first and second story tile
 * with title, source, time and comment texts, a divider, a picture ViewPager with its indicator, a
 * more bar and a footer. Every view field starts null; only the owning adapter is set here.
 */
package com.baidu.news.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SubjectItemHolder {

    protected View root;
    protected TextView tagText;
    protected TextView subTitle;
    protected ImageView picture;
    protected View itemLayout;
    protected TextView titleView;
    protected TextView sourceView;
    protected TextView timeView;
    protected TextView commentView;
    protected View secondLayout;
    protected ImageView secondPicture;
    protected TextView secondTitle;
    protected TextView secondSource;
    protected TextView secondTime;
    protected TextView secondComment;
    protected View divider;
    protected ViewPager viewPager;
    protected LinearLayout indicator;
    protected View bottomBar;
    protected TextView moreText;
    protected TextView moreLabel;
    protected View footer;
    final SubjectListAdapter2 owner;

    SubjectItemHolder(SubjectListAdapter2 owner) {
        this.owner = owner;
    }
}
