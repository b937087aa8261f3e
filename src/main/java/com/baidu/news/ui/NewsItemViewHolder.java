/*
 * Holds direct references to the views of one news list row, so code that fills a reused row can
 * set text, images and theme without looking the views up again. All fields are public and none is
 * set here.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.ui.widget.ItemToolBar;

final class NewsItemViewHolder {
    public ImageView badgeImage;
    public ImageView closeImage;
    public TextView commentText;
    public RelativeLayout contentLayout;
    public View divider;

    /**
     * Views of a separate bottom block that has its own title, source, time and divider.
     */
    public ViewGroup bottomGroup;
    public EllipsizingTextView bottomTitle;
    public TextView bottomSource;
    public TextView bottomTime;
    public View bottomDivider;

    /**
     * Eight image slots plus a separate thumbnail and an image group.
     */
    public ImageView imageA;
    public ImageView imageB;
    public ImageView imageC;
    public ImageView imageD;
    public ImageView imageE;
    public ImageView imageF;
    public ImageView imageG;
    public ImageView imageH;
    public ImageView thumbnail;
    public TextView likeText;
    public TextView countText;
    public TextView sourceText;
    public ViewGroup imageGroup;
    public TextView tagText;
    public ImageView tagImage;
    
    /**
     * Theme kept with the row; it is null until assigned.
     */
    public Theme topicData = null;

    public View footerView;

    /**
     * Two title views, a normal one and a wide one.
     */
    public EllipsizingTextView titleText;
    public EllipsizingTextView titleTextWide;
    public ItemToolBar toolBar;

    public TextView toolText;

    public View toolDivider;
  
    public TextView timeText;
    public TextView summaryText;
    public TextView typeLogoText;

}
