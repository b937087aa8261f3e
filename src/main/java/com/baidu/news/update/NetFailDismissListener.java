package com.baidu.news.update;

import android.view.View;

/**
 * Defines <code>onClick</code> behavior when dismiss the dialog having network
 * fail information.
 */
class NetFailDismissListener implements View.OnClickListener {

  final UpdateManager owner;

  NetFailDismissListener(UpdateManager owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    owner.dialog.dismiss();
  }

}
