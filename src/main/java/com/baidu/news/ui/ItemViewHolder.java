/*
 * Holder of references to the views of one list item, so the views can be looked up once and then
 * reused. It has no methods or constructor logic, so every field stays null until some other code
 * assigns it.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.ui.widget.ItemToolBar;

/**
 * View holder for each list item view
 * 
 */
final class ItemViewHolder {

    public View rootView;
    
    public ImageView thumbnailIcon;

    public ImageView thumbnailIcon2;

    public ImageView avatarIcon;

    public ImageView closeIcon;

    public ImageView playIcon;

    public ImageView badgeIcon;

    public ImageView moreIcon;

    public ImageView collectIcon;

    /**
     * Unlike the other fields this holds a Theme rather than a view; it is set to null explicitly.
     */
    public Theme itemData = null;

    public TextView sourceText;

    public TextView timeText;

    public TextView authorText;

    public ImageView shareIcon;
    
    public TextView shareCountText;

    public View divider;

    public EllipsizingTextView titleText;

    public EllipsizingTextView captionText;

    public EllipsizingTextView summaryText;

    public EllipsizingTextView subtitleText;

    public TextView hintText;

    public TextView dateText;

    public TextView categoryText;

    public ViewGroup videoContainer;

    public ViewGroup galleryContainer;

    /**
     * ToolBarToggleClickListener casts the container it gets to ItemToolBar, so any container
     * handed to it must be of this type.
     */
    public ItemToolBar toolBar;

    public LinearLayout footerLayout;

    public TextView statusText;

    public ImageView actionIcon;
    
    public TextView commentCountText;
    
    public TextView viewCountText;
    
    public ImageView commentIcon;

    public TextView likeCountText;
    
    public ViewGroup imageContainer;
    
}
