/*
 * A plain container for every view a news row may hold, grouped into open, no-picture, no-image,
 * triple-image and single-image sections. It also holds the shared marker icons, the forward
 * counters, the footer and the tool bar. It has no behaviour of its own, so whoever fills it
 * decides which fields get set for a given layout.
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
 * Child views of one row, grouped by layout section. Fields for sections a layout lacks stay null,
 * so callers must check before use. theme starts null, so it differs from any Theme on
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
  /**
   * Logo for the item's type, kept alongside the no-picture section's views.
   */
  public ImageView newsTypeLogo;
  
  // media logo
  public ImageView mediaIcon;  
  public ImageView originalLogo;
  
  // no image
  public ViewGroup noneImgLayout;
  public EllipsizingTextView noneTitle;
  public TextView noneSite;
  public TextView noneTime;
  public TextView noneAbs;
  public View noneDivider;
  public ImageView noneImage;
  // triple 
  public ViewGroup trippleImgLayout;
  public EllipsizingTextView trippleTitle;
  public TextView trippleSite;
  public TextView trippleTime;
  public TextView tripleAbs;
  /**
   * Three image slots of the triple-image section. The section also has its own title, site, time,
   * abstract and tag views.
   */
  public ImageView trippleImg1;
  public ImageView trippleImg2;
  public ImageView trippleImg3;
  public TextView tripleTag;
  // single 
  public ViewGroup singleImgLayout;
  public EllipsizingTextView singleTitle;
  public TextView singleAbs;
  public ImageView singleImg;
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
  public ImageView relatedNewsIcon;
  public ImageView relatedPicIcon;
  public ImageView relatedVideoIcon;
  public ImageView relatedMusicIcon;
  public ImageView relatedTagIcon;
  public ImageView relatedMediaIcon;
  public ImageView relatedDavIcon;
  public ImageView relatedLocationIcon;

  // forward
  public View forwardLayout;
  public View forwardDivider;
  public TextView forwardCount;
  public TextView forwardText;
  
  // footer
  public ImageView footerImage;
  public View footerLight;
  public View footerNight;
  public LinearLayout openBarLayout;
  public ImageView openBarButton;
  
  /**
   * The row's action bar. ToolBarClickListener binds an ItemToolBar to a news item, column,
   * channel, page index and list before expanding it.
   */
  public ItemToolBar toolBar;
  public TextView tagText;
  public View typeOrTagLayout;

  public Theme theme = null;
}
