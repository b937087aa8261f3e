/*
 * Dialog callback that shows the player's exit prompt whatever button was pressed; PlayerHandler
 * uses it for the message code 10 dialog.
 */
package com.baidu.video.player;

import com.baidu.video.player.view.DialogButton;
import com.baidu.video.player.view.DialogCallback;

class DismissCallback implements DialogCallback {
  final PlayerHandler handler;

  DismissCallback(PlayerHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onDialogResult(DialogButton which, boolean extra) {
    this.handler.owner.playerView.showExitPrompt();
  }
}
