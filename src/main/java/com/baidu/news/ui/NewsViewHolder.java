/*
 * Holds references to one news card's views, animations, share menu, news item and update flag.
 * The holder has no behavior of its own: other code fills its fields and reads them. Every field
 * starts null or false except relatedNews, which starts as an empty list. Because fields stay null
 * until assigned, any code that uses one must first check it or know that it was set.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.news.model.News;
import com.baidu.news.model.TabSlot;
import com.baidu.news.share.ShareMenuView;
import com.baidu.news.ui.widget.LoadingView;
import com.baidu.news.ui.widget.NewsWebView;

import java.util.ArrayList;

/**
 * Final, so it cannot be subclassed. Every field is set and read directly.
 */
public final class NewsViewHolder {

    public RelativeLayout relativeContainer = null;

    /** the web view */
    public NewsWebView webView = null;

    public ViewGroup webContainer = null;

    public ImageView imageLeft = null;

    public ImageView imageRight = null;
    public TextView titleText = null;
    public ImageView imageTopLeft = null;
    public View loadingOverlay = null;

    public View bottomBar = null;

    public View actionBarView = null;

    public ImageView imageCorner = null;

    public ImageView imageThumb = null;
    public ImageView imageBadge = null;
    public ImageView shareIcon = null;
    public ViewGroup headerContainer = null;
    public ImageView avatarImage = null;
    public ImageView commentIcon = null;
    public TextView sourceText = null;

    /**
     * The fade and other Animation fields are not created here; the code that fills the holder
     * must supply them before they are started.
     */
    public Animation fadeInAnimation = null;
    public Animation fadeOutAnimation = null;
    /**
     * Starts false; no code here sets or reads it.
     */
    public boolean pendingUpdate = false;
    /**
     * The news item this card currently shows; it is null until the card is bound.
     */
    public News news = null;

    public Animation slideInAnimation = null;
    public Animation slideOutAnimation = null;
    public Animation scaleInAnimation = null;
    public Animation scaleOutAnimation = null;
    
    /**
     * The card's share menu, null until one is created and stored.
     */
    public ShareMenuView shareDialog = null;
    
    public RelativeLayout toolbarContainer= null;
    /**
     * relatedNews, progressIcon and playIcon have package access, unlike the other fields, so only
     * classes in com.baidu.news.ui can reach them. relatedNews is never null at start.
     */
    ArrayList<TabSlot> relatedNews = new ArrayList<TabSlot>();

    public View emptyView = null;

    public View errorView = null;

    public ImageView retryIcon = null;

    public ImageView favoriteIcon = null;

    public ImageView commentBadge = null;

    public ImageView shareButtonIcon = null;
    public View dividerView = null;
    public TextView countText = null;
    public TextView timeText = null;
    public TextView authorText = null;
    public TextView likeText = null;
    public ImageView likeIcon = null;
    public TextView readCountText = null;
    public Animation slideUpAnimation = null;
    public Animation slideDownAnimation = null;
    public Animation rotateAnimation = null;
    public Animation zoomAnimation = null;
    /**
     * Typed as AlphaAnimation rather than Animation, so alpha-specific members can be used without
     * a cast.
     */
    public AlphaAnimation alphaAnimation = null;
    public Animation bounceAnimation = null;
    public ViewGroup footerContainer = null;

    public ImageView avatarLeft = null;
    public ImageView avatarRight = null;
    public TextView titleSmall = null;
    public TextView subtitleText = null;
    public ImageView thumbnailIcon = null;
    public ViewGroup imageContainer = null;
    public TextView summaryText = null;

    public ViewGroup adContainer = null;
    public ImageView adImage = null;
    public TextView adTitle = null;
    public TextView adDesc = null;
    public View adDivider = null;
    public View adFooter = null;

    public ViewGroup relatedContainer = null;
    ImageView progressIcon = null;

    public ViewGroup moreContainer = null;
    ImageView playIcon = null;
    public TextView moreText = null;
    public View moreDivider = null;
    public View moreButtonDivider = null;
    public ViewGroup commentContainer = null;
    public TextView commentCount = null;
    public TextView likeCount = null;
    public TextView shareCount = null;
    public TextView viewCount = null;
    public TextView followText = null;
    public TextView tagText = null;
    public View commentsBar = null;;
    public View likesBar = null;
    public View sharesBar = null;
    public View viewsBar = null;
    public View followBar = null;
    public View tagBar = null;
    public View extraBar = null;
    public Animation fadeOutAlt = null;
    public Animation fadeInAlt = null;
    /**
     * The card's loading indicator; it stays null until assigned.
     */
    public LoadingView loadingView= null;
}
