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
 * Child views of one row, grouped by layout section. Fields for sections a layout lacks stay null,
 * so callers must check before use. currentTheme starts null, so it differs from any Theme on
 * first comparison.
 */
final class NewsItemAllHolder {
  // open section
  public ViewGroup openLayout;
  public EllipsizingTextView openTitle;
  public TextView openSite;
  public TextView openTime;
  
  // no pic
  public View divider;
  public EllipsizingTextView noPicTitle;
  public TextView noPicSite;
  public TextView noPicTime;
  public ImageView noPicIcon;
  public ImageView noPicImage;
  public ImageView typeLogo;
  
  // media logo
  public ImageView mediaIcon;  
  
  // no image
  public ViewGroup noneLayout;
  public EllipsizingTextView noneTitle;
  public TextView noneSite;
  public TextView noneTime;
  public TextView noneAbs;
  public View noneDivider;
  public ImageView noneImage;
  // triple 
  public ViewGroup tripleLayout;
  public EllipsizingTextView tripleTitle;
  public TextView tripleSite;
  public TextView tripleTime;
  public TextView tripleAbs;
  public ImageView tripleImage1;
  public ImageView tripleImage2;
  public ImageView tripleImage3;
  public TextView tripleTag;
  // single 
  public TextView singleSite;
  public TextView singleTime;
  public View singleDivider;
  
  // icons
  public ImageView picIcon;
  public ImageView listenIcon;
  public ImageView videoIcon;
  public ImageView forwardIcon;
  public ImageView commentIcon;
  public ImageView tagIcon;
  public ImageView hotIcon;
  public ImageView specialIcon;
  
  // footer
  public ImageView footerImage;
  public LinearLayout openBar;
  public ImageView openBarButton;
  
  public ItemToolBar toolBar;
  public TextView tagView;
  public View typeOrTagLayout;

  public Theme currentTheme = null;
}
