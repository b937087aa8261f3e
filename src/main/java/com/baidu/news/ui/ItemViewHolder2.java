/*
 * A plain holder with no methods. The page inflates its layout, stores each view and animation
 * here, and then reads them back to show, hide and theme its parts. Every field is public and can
 * be changed, so any code holding the instance shares the same state. Most panels have a matching
 * in and out animation, such as moreInAnim and moreOutAnim or reportInAnim and reportOutAnim.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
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
 * The views and state of one article page (NewsDetailFragment2) or of the in-app browser
 * (BrowserActivity): its web view, tool bar, menus, their animations and the share menu. Fields
 * stay at their defaults until the page binds them.
 */
public final class ItemViewHolder2 {
    public TextView adArticleBtn = null;
    public ImageView backBtn = null;
    public View bottomLine = null;
    public Animation bounceAnimation = null;
    public ImageView collectImg = null;
    public View commentBtn = null;
    public TextView commentCount = null;
    public ImageView commentIcon = null;
    public ImageView commentSay = null;
    public TextView contentOldBtn = null;
    /**
     * Starts false and stays false until page code sets it.
     */
    public boolean contentReady = false;
    public Animation dimAnimation = null;
    public ImageView dislikeImg = null;
    public ViewGroup dislikeItem = null;
    public TextView dislikeTitle = null;
    public View footerContainer = null;
    public TextView haveToSayBtn = null;
    public View intercept = null;
    public Animation interceptInAnim = null;
    public Animation interceptOutAnim = null;
    public ImageView likeImg = null;
    public ViewGroup likeItem = null;
    public TextView likeTitle = null;
    public LoadingView loadingView = null;
    public ImageView moreBtn = null;
    public Animation moreInAnim = null;
    public ViewGroup moreLayout = null;
    public Animation moreOutAnim = null;
    /**
     * Null until the page binds an article, so any reader must allow for null.
     */
    public News news = null;
    public ViewGroup nightModeBar = null;
    public ImageView nightModeImg = null;
    public TextView nightModeTitle = null;
    public ImageView noticeIcon = null;
    public Animation noticeInAnim = null;
    public ViewGroup noticeLayout = null;
    public ImageView noticeLine = null;
    public Animation noticeOutAnim = null;
    public TextView noticeTip = null;
    public TextView picMissBtn = null;
    /**
     * This list and shareItems are the only fields created non-null, so items can be added to them
     * without a null check.
     */
    public ArrayList<TabSlot> relatedNews = new ArrayList<TabSlot>();
    public RelativeLayout relativeContainer = null;
    public TextView reportCancel = null;
    public ImageView reportImg = null;
    public Animation reportInAnim = null;
    public ViewGroup reportItem = null;
    public ViewGroup reportLayout = null;
    /**
     * Seven separate line views of the report layout, each stored so it can be reached one by one.
     */
    public View reportLine1 = null;
    public View reportLine2 = null;
    public View reportLine3 = null;
    public View reportLine4 = null;
    public View reportLine5 = null;
    public View reportLine6 = null;
    public View reportLine7 = null;
    public Animation reportOutAnim = null;
    public TextView reportTitle = null;
    public RelativeLayout root = null;
    public Animation rotateAnimation = null;
    public ImageView shareBtn = null;
    /**
     * shareDialog and shareMenu are two distinct ShareMenuView slots, each with its own animation
     * fields.
     */
    public ShareMenuView shareDialog = null;
    public Animation shareHideAnim = null;
    public Animation shareInAnim = null;
    public ArrayList<TabSlot> shareItems = new ArrayList<TabSlot>();
    public ShareMenuView shareMenu = null;
    public Animation shareOutAnim = null;
    public Animation shareShowAnim = null;
    public Animation slideUpAnimation = null;
    public ImageView textBigger = null;
    public View textBiggerRoot = null;
    public TextView textBiggerTitle = null;
    public ImageView textSmaller = null;
    public View textSmallerRoot = null;
    public TextView textSmallerTitle = null;
    public ViewGroup toolBar = null;
    public Animation toolBarInAnim = null;
    public View toolBarIntercept = null;
    public View toolBarLine = null;
    public Animation toolBarOutAnim = null;
    public View topLine = null;
    public TextView typeErrorBtn = null;
    public NewsWebView webView = null;
    public ImageView writeComment = null;
    /**
     * Every animation field starts null, so code that starts an animation needs it to be assigned
     * first.
     */
    public Animation zoomAnimation = null;
}
