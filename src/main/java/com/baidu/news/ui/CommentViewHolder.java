/*
 * Holds the views of one inflated comment row; getChildView stores it as the row's tag and reuses
 * it to rebind recycled rows without new lookups.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
    public ViewGroup itemView;

    public ImageView cover;

    public ImageView avatar;

    public TextView name;

    public ImageView vipLogo;

    public TextView time;

    public TextView content;

    public View divider;

    public View supportLayout;

    public ImageView supportButton;

    public TextView supportCount;

    public TextView supportToast;

}
