/*
 * Holds the views of one subject header so they can be kept with the row instead of looked up
 * again. The constructor stores only the adapter, so every view field stays null until code
 * assigns it.
 */
package com.baidu.news.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The holder class of subject header
 */
class SubjectHeaderHolder {
    protected ImageView coverImage;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView timeView;
    protected TextView countView;
    protected TextView tagView;
    protected TextView nameView;
    protected ImageView thumbImage;

    protected ViewPager headerPager;
    protected LinearLayout dotLayout;
    protected View dividerView;

    protected View containerView;
    protected View bottomBar;
    protected View leftPanel;
    protected View rightPanel;

    /**
     * The action icons are public, while the other views are visible only to the package and to
     * subclasses.
     */
    public ImageView shareIcon;
    public ImageView commentIcon;
    public ImageView likeIcon;
    public ImageView favoriteIcon;
    public ImageView moreIcon;
    public ImageView playIcon;
    public ImageView closeIcon;
    public ImageView refreshIcon;

    final SubjectAdapter adapter;

    /**
     * Constructor of SubjectHeaderHolder
     */
    SubjectHeaderHolder(SubjectAdapter adapter) {
        this.adapter = adapter;
    }
}
