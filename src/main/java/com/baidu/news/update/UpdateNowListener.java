/*
 * Handles the single button of the forced-update dialog: dismisses and forgets the dialog, drops
 * the video package when unticked, starts the update or market flow and records both versions with
 * the update type.
 */
package com.baidu.news.update;

import android.view.View;

import com.baidu.news.util.Utils;

/**
 * Defines <code>onClick</code> behavior when update a software.
 */
class UpdateNowListener implements View.OnClickListener {

  final UpdateManager owner;
  private final String updateType;

  UpdateNowListener(UpdateManager owner, String updateType) {
    this.owner = owner;
    this.updateType = updateType;
  }

  public void onClick(View v) {
    owner.dialog.dismiss();
    owner.dialog = null;
    if (!owner.installCheckBox.isChecked()) {
      owner.versionInfo.videoApp = null;
    }
    owner.startUpdateOrMarket();
    owner.logService.recordTriple(
        Utils.getAppVersionName(owner.activity),
        owner.versionInfo.version, updateType);
  }
}
