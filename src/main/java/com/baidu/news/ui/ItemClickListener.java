/*
 * Passes the BannerItem stored as the clicked view's tag to the fragment's openItem. Clicks are
 * ignored once the fragment has no activity.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.BannerItem;

class ItemClickListener implements View.OnClickListener {

  final ChosenFragment owner;

  ItemClickListener(ChosenFragment presenter) {
    this.owner = presenter;
  }

  @Override
  public void onClick(View view) {
    if (owner.getActivity() != null) {
      owner.openItem((BannerItem) view.getTag());
    }
  }
}
