package com.baidu.news.update;

import android.view.View;

/**
 * Defines <code>onClick</code> behavior when click the button "Later" in the
 * dialog.
 */
class LaterClickListener implements View.OnClickListener {

  final UpdateManager owner;

  LaterClickListener(UpdateManager owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    owner.dialog.dismiss();
  }
}
