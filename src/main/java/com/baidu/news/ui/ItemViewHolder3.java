/*
 * Caches the views of one LikeAdapter row, so getView looks them up only when a row is inflated;
 * the row's wheel also carries this holder as its tag for WheelValueListener.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import kankan.wheel.widget.interst.WheelHorizontalView;

public final class ItemViewHolder3 {
    public TextView nameText;
    public ImageView removeButton;
    public View removeButtonRoot;
    public View itemBackground;
    public ImageView solidIcon;
    public ImageView hollowIcon;
    public WheelHorizontalView wheelView;
    public ProgressBar progressBar;
    public ProgressBar progressBarNight;
    final LikeAdapter adapter;

    public ItemViewHolder3(LikeAdapter owner) {
        this.adapter = owner;
    }
}
