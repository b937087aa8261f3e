package com.baidu.news.update;

import android.view.View;

/**
 * Defines <code>onClick</code> behavior when dismiss the dialog having latest
 * information.
 */
class LatestDismissListener implements View.OnClickListener {

  final UpdateManager owner;

  LatestDismissListener(UpdateManager owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    owner.dialog.dismiss();
  }
}
