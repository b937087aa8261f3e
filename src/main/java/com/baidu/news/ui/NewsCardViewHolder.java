/*
 * Holds the views of one inflated card row, found once with findViewById in
 * NewsCardAdapter.getView and stored as the row's tag, so a recycled row is rebound by reading
 * these fields instead of searching the view tree again.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.ui.widget.EllipsizingTextView;

final class NewsCardViewHolder
{

    public EllipsizingTextView textView;

    public ImageView imageView;

    public View imageDivider;

    public ViewGroup titleLayout;

    public ViewGroup contentLayout;

    public TextView titleView;

    public TextView siteView;

    public TextView timeView;

    public ViewGroup rootLayout;

    public ViewGroup siteLayout;

    public View coverView;
    
    NewsCardViewHolder() {
        super();
    }
}
