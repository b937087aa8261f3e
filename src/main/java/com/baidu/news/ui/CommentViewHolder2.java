/*
 * Holds the views of one comment row built by PdCommentAdapter, kept as the row's tag so that
 * recycled rows skip the view lookups.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ViewHolder类，用来缓存每个评论对象的视图
 * 
 * 
 */
final class CommentViewHolder2 {
    public ViewGroup container;
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;
    public View divider;

    final PdCommentController owner;

    CommentViewHolder2(PdCommentController owner) {
        this.owner = owner;
    }
}
