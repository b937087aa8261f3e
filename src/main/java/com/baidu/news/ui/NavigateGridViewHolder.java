/*
 * Holds the views of one grid cell: label cells fill label and both dividers, and plus-button
 * cells fill plusButton and rightDivider.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.TextView;

class NavigateGridViewHolder {
    final NavigateGridAdapter adapter;
    TextView label;
    ImageView plusButton;
    ImageView rightDivider;
    ImageView bottomDivider;

    NavigateGridViewHolder(NavigateGridAdapter adapter) {
        this.adapter = adapter;
    }
}
