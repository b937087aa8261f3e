/*
 * A click only calls hideWeiboHeader on the fragment.
 */
package com.baidu.news.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

  final ChosenFragment owner;

  RetryClickListener(ChosenFragment presenter) {
    this.owner = presenter;
  }

  @Override
  public void onClick(View v) {
    owner.hideWeiboHeader();
  }
}
