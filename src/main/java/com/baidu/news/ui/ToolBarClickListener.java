/*
 * Toggles one row's tool bar. A visible bar is collapsed through the owner. Otherwise the owner's
 * expanded panel is collapsed first, this bar and button are recorded as the owner's expanded
 * pair, and the bar is bound to the item and the owner's column, channel, page and list before it
 * expands.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.news.model.News;
import com.baidu.news.ui.widget.ItemToolBar;

class ToolBarClickListener implements OnClickListener {

  /**
   * The bar being toggled, not the clicked view, which the onClick parameter of the same name
   * shadows.
   */
  private final ViewGroup     v;
  private final ImageView     open;
  private final News          news;
  final NewsListAdapter4      owner;

  
  ToolBarClickListener(NewsListAdapter4 owner,ViewGroup v, ImageView open, News news) {
    this.owner=owner;
    this.v = v;
    this.open = open;     
    this.news = news;
  }

  @Override
  public void onClick(View v) {
    // process open bar
    if (this.v.getVisibility() == View.VISIBLE) {
      owner.collapseBar(this.v, this.open);
    } else {
      // collapse expanded panel
      owner.collapseExpandPanel();

      // Recorded before bind and expand so the owner tracks this bar as its expanded panel.
      owner.expandPanel = this.v;
      owner.expandButton = this.open;
      
      ((ItemToolBar)this.v).bind(news, owner.columnId, owner.channelName, owner.pageIndex, owner.newsList);
      owner.expandBar(this.v, this.open);
    }
  }
}
