/*
 * Caches the child views of one row built by NewsListAdapter3, so a recycled row is rebound
 * without searching its view tree. Each bind method fills only the fields of its own layout and
 * stores the holder as the row's tag, so fields of the other sections stay null on that row.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.ui.widget.ItemToolBar;

final class NewsItemHolder {  
  
  // no pic
  public EllipsizingTextView noPicTitle;
  public TextView noPicSite;
  public TextView noPicTime;
  public ImageView noPicIcon;
  public View divider;
  public ImageView typeLogo;
  
  // media logo
  public ImageView mediaIcon;  
  
  // no image
  public EllipsizingTextView noneTitle;
  public TextView noneSite;
  public TextView noneTime;
  
  // single 
  public EllipsizingTextView singleTitle;
  public TextView singleAbs;
  public TextView singleSite;
  public TextView singleTime;
  public ImageView singleImage;
  
  // footer
  public ImageView footerImage;
  public TextView footerText;
  

  /**
   * The theme last applied to the row's background, tag and open-bar styling. It is null until the
   * first bind, so that styling always runs once, and later binds skip it while the theme is
   * unchanged.
   */
  public Theme currentTheme = null;
  
  public LinearLayout openBar;
  public ImageView openBarButton;
  public ItemToolBar toolBar;
  public TextView tagView;
  public View typeOrTagLayout;
}
